/*
 * Declares an empty final class with no members in app.core4.
 */
package app.core4;

public final class UnusedHolder {
}
