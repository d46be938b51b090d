/*
 * Empty ClientSettings2 implementation that declares no members of its own.
 */
package app.client;

final class NoOpSettings implements ClientSettings2 {
}
