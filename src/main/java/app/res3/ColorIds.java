/*
 * Re-exports R.color and R.array IDs as static ints. COLOR_1 and COLOR_2 use numbered names
 * instead of their resource names.
 */
package app.res3;

/**
 * Color resource IDs.
 */
public final class ColorIds {

  public static final int COLOR_1 = R.color.blue;
  public static final int COLOR_2 = R.color.dark_grayish_blue;
    /**
     * These two fields hold array resource IDs, not colors.
     */
    public static final int SSID_PREFIXES_PRIMARY = R.array.SSID_PREFIXES_PRIMARY;
    public static final int SSID_PREFIXES_SECONDARY = R.array.SSID_PREFIXES_SECONDARY;
    public static final int green_3FBB95 = R.color.green_3FBB95;
    public static final int red_FF555C = R.color.red_FF555C;
    public static final int yellow_FFB157 = R.color.yellow_FFB157;
}
