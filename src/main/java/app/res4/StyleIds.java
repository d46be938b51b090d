/*
 * Holds one numbered int literal and one view id read from R.id.
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class StyleIds {
  public static final int STYLE_1 = 2131624621;
    public static final int ignoreTag = R.id.ignoreTag;
}
