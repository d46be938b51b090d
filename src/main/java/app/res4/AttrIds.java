/*
 * Holds int attribute references: the numbered ones are fixed literals, while the last three are
 * read from the generated R.attr class.
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class AttrIds {

  public static final int ATTR_1 = 2130903234;

  public static final int ATTR_2 = 2130903235;

  public static final int ATTR_3 = 2130903243;

  public static final int ATTR_4 = 2130903241;

  public static final int ATTR_5 = 2130903239;
    public static final int defStyleAttr = R.attr.opViewStyle;
    public static final int CLEAR_EDIT_TEXT_STYLE = R.attr.clearEditTextStyle;
    public static final int CLEAR_PWD_EDIT_TEXT_STYLE = R.attr.clearPwdEditTextStyle;
}
