/*
 * Holds one numbered int literal and no generated R reference.
 */
package app.res4;

public final class LayoutIds {
  public static final int LAYOUT_1 = 2130968586;
}
