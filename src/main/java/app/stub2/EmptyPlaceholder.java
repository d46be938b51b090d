/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.stub2;

final public class EmptyPlaceholder {
}
