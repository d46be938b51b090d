/*
 * Empty final class with no fields, methods or behavior at all.
 */
package app.placeholder;

public final class PlaceholderA {
}
