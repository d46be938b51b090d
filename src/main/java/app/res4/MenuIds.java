/*
 * Three numbered int literals whose values are consecutive, one apart.
 */
package app.res4;

public final class MenuIds {

  public static final int MENU_1 = 2131034209;

  public static final int MENU_2 = 2131034210;

  public static final int MENU_3 = 2131034211;
}
