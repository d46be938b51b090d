/*
 * Holds int ids as hex-named literal constants, which Java inlines into callers, followed by
 * aliases of R.drawable fields.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsOther
{
public static final int ID_7F07014F = 2131165519;
public static final int ID_7F07014E = 2131165518;
public static final int ID_7F07014C = 2131165516;
public static final int ID_7F0700E0 = 2131165408;
public static final int ID_7F070103 = 2131165443;
public static final int ID_7F070147 = 2131165511;
public static final int ID_7F070145 = 2131165509;
public static final int ID_7F07010C = 2131165452;
    /**
     * boxBackgroundId and boxDrawableId refer to two different drawables, account_code_box_row and
     * account_code_box; swapping them still compiles but shows the wrong one.
     */
    public static final int boxBackgroundId = R.drawable.account_code_box_row;
    public static final int boxDrawableId = R.drawable.account_code_box;
    public static final int tabTitleOne = R.drawable.tabTitleOne;
    public static final int tabTitleTwo = R.drawable.tabTitleTwo;
    public static final int tabTitleThree = R.drawable.tabTitleThree;
    public static final int ic_device_default = R.drawable.ic_device_default;
    public static final int ic_avatar_default = R.drawable.ic_avatar_default;
    public static final int ic_reply_avatar = R.drawable.ic_reply_avatar;
}
