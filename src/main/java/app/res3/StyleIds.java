/*
 * Exposes four R.style IDs as static int fields, two of them under numbered names.
 */
package app.res3;

/**
 * Style resource IDs.
 */
public final class StyleIds {

  public static final int STYLE_1 = R.style.Theme_App_Dark;
  public static final int STYLE_2 = R.style.Theme_App_Light;
    public static final int bottomSheet = R.style.bottomSheet;
    public static final int pairingStyle = R.style.pairingStyle;
}
