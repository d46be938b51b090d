/*
 * An empty final class with no members.
 */
package app.update;

public final class UpdateConstants {
}
