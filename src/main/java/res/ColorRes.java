package res;

/**
 * Colour resource ids.
 */
public final class ColorRes {
    public static final int themeColor = R.color.themeColor;
}
