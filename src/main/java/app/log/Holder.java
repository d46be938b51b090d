/*
 * Declares an empty final class with no members.
 */
package app.log;

public final class Holder {}
