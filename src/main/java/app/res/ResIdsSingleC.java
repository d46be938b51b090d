/*
 * Holds one static-block id, read at run time, and one R.dimen alias.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsSingleC
{
    static
    {
        ID_7F060066=2131099750;
    }
    public static final int ID_7F060066;
    public static final int page_horizontal_margin = R.dimen.page_horizontal_margin;
}
