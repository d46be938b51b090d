/*
 * Exposes the ClearEditText and ClearPwdEditText style resource ids as constants.
 */
package res;

/**
 * Style resource ids.
 */
public final class StyleIds {
    public static final int CLEAR_EDIT_TEXT_DEF_STYLE_RES = R.style.ClearEditText;
    public static final int CLEAR_PWD_EDIT_TEXT_DEF_STYLE_RES = R.style.ClearPwdEditText;
}
