/*
 * Holds two integer resource id constants, set in a static initializer.
 */
package app.locale;

public final class MessageResIds {
    public final static int ICON_ID;
    public static final int LOGO_ID;

    static {
        ICON_ID = 2131624623;
        LOGO_ID = 2131624656;
    }
}
