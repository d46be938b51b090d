/*
 * Keeps int ids as constants: hex-named literals that Java inlines into callers, then aliases of
 * R.color fields.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsValue
{
public static final int ID_7F050060 = 2131034208;
public static final int ID_7F050043 = 2131034179;
public static final int ID_7F050046 = 2131034182;
public static final int ID_7F05005D = 2131034205;
public static final int ID_7F05005A = 2131034202;
public static final int ID_7F050048 = 2131034184;
    /**
     * color_normal and colorNormal, like color_editing and colorEditing, alias separate R.color
     * fields, so the two spellings may carry different ids and must not be swapped.
     */
    public static final int color_normal = R.color.color_normal;
    public static final int color_highlight = R.color.color_highlight;
    public static final int color_dim = R.color.color_dim;
    public static final int codeBoxColor = R.color.codeBoxColor;
    public static final int codeTextColor = R.color.codeTextColor;
    public static final int tipNormalColor = R.color.tipNormalColor;
    public static final int tipErrorColor = R.color.tipErrorColor;
    public static final int color_editing = R.color.color_editing;
    public static final int colorEditing = R.color.colorEditing;
    public static final int colorNormal = R.color.colorNormal;
}
