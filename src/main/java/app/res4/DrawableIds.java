/*
 * Three numbered literal ints and three ids from R.id, which can serve as keys for
 * View.setTag(int, Object).
 */
package app.res4;

import com.brivinor.yuismart.R;

public final class DrawableIds {

  public static final int DRAWABLE_1 = 2131230951;

  public static final int DRAWABLE_2 = 2131230952;

  public static final int DRAWABLE_3 = 2131230953;
    public static final int minTextLenTag = R.id.minTextLenTag;
    public static final int itemTag = R.id.itemTag;
    public static final int indexTag = R.id.indexTag;
}
