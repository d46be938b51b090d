/*
 * Empty final class with no members; NoOpLogger's constructor takes one as a parameter it ignores.
 */
package app.core3;

public final class Placeholder {
}
