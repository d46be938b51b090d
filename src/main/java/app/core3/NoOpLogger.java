/*
 * Logger2 implementation with an empty body; its constructor ignores the Placeholder argument.
 */
package app.core3;

final class NoOpLogger implements Logger2 {
    NoOpLogger(Placeholder placeholder) {
    }
}
