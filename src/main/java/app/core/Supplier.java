/*
 * Subtype of app.function.Supplier that adds no members.
 */
package app.core;

public interface Supplier<T> extends app.function.Supplier<T> {
}
