/*
 * Declares an empty final class; it carries no state or logic.
 */
package gms.availability;

public final class EmptyStub {
}
