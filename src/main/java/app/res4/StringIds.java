/*
 * Holds one numbered int literal and no generated R reference.
 */
package app.res4;

public final class StringIds {
  public static final int STRING_1 = 2131099753;
}
