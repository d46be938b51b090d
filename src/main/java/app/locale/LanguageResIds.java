/*
 * Holds one integer resource id constant, set in a static initializer.
 */
package app.locale;

public final class LanguageResIds {

    public static final int LANGUAGE_SWITCH_STRING;

    static {
        LANGUAGE_SWITCH_STRING = 2131820544;
    }

}
