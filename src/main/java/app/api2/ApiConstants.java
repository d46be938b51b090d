/*
 * Has no members, and is final so it cannot be subclassed.
 */
package app.api2;

public final class ApiConstants {
}
