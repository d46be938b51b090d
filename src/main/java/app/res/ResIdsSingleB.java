/*
 * Holds one static-block id, read at run time, and one R.style alias.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsSingleB
{
    static
    {
        ID_7F0F0144=2131689796;
    }
    public static final int ID_7F0F0144;
    public static final int alert_dialog_theme = R.style.alert_dialog_theme;
}
