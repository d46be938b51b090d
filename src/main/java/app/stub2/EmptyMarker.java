/*
 * Declares an empty final class that has no fields or methods.
 */
package app.stub2;

final public class EmptyMarker {
}
