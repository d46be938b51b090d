/*
 * Collects layout resource ids as int constants: literal values first, then aliases of R.layout
 * fields. The aliases often rename the resource, so a field name and its R name can differ, and a
 * search must try both. No behaviour lives here.
 */
package app.res;

import com.brivinor.yuismart.R;

public final class ResIdsLayout
{
/**
 * Each hex-named literal matches its name, as 0x7F0B0023 is 2131427363. As compile-time constants
 * they are inlined into callers, so a changed value takes effect only once callers are rebuilt;
 * the order is not sorted.
 */
public static final int ID_7F0B0023 = 2131427363;
public static final int ID_7F0B003F = 2131427391;
public static final int ID_7F0B003E = 2131427390;
public static final int ID_7F0B003D = 2131427389;
public static final int ID_7F0B0022 = 2131427362;
public static final int ID_7F0B003C = 2131427388;
public static final int ID_7F0B003B = 2131427387;
public static final int ID_7F0B0034 = 2131427380;
public static final int ID_7F0B0021 = 2131427361;
public static final int ID_7F0B0033 = 2131427379;
public static final int ID_7F0B0031 = 2131427377;
public static final int ID_7F0B0030 = 2131427376;
public static final int ID_7F0B0044 = 2131427396;
public static final int ID_7F0B0045 = 2131427397;
public static final int ID_7F0B0046 = 2131427398;
public static final int ID_7F0B0040 = 2131427392;
public static final int ID_7F0B0047 = 2131427399;
public static final int ID_7F0B001C = 2131427356;
public static final int ID_7F0B0041 = 2131427393;
/**
 * running, idleColor and workingColor hold the three values right after ID_7F0B0023's, 2131427364
 * to 2131427366. ResIdsColor has its own running and idleColor with different values, so an
 * unqualified or statically imported name can pick the wrong one.
 */
public static final int running = 2131427364;
public static final int ID_7F0B0042 = 2131427394;
public static final int ID_7F0B001D = 2131427357;
public static final int idleColor = 2131427365;
public static final int ID_7F0B0020 = 2131427360;
public static final int ID_7F0B002F = 2131427375;
public static final int ID_7F0B002E = 2131427374;
public static final int ID_7F0B002D = 2131427373;
public static final int ID_7F0B001F = 2131427359;
public static final int ID_7F0B002C = 2131427372;
public static final int ID_7F0B002B = 2131427371;
public static final int ID_7F0B002A = 2131427370;
public static final int ID_7F0B001E = 2131427358;
public static final int ID_7F0B0029 = 2131427369;
public static final int ID_7F0B0028 = 2131427368;
public static final int ID_7F0B0027 = 2131427367;
public static final int ID_7F0B0043 = 2131427395;
public static final int workingColor = 2131427366;
    /**
     * Each alias below reads R.layout and so tracks the current build's id. The left-hand name is
     * what callers use; for example, languageLayout resolves to activity_account_lang_setting.
     */
    public static final int activityAccountLogin = R.layout.activity_account_login;
    public static final int ACCOUNT_COUNTRY_LIST = R.layout.activity_account_country_list;
    public static final int inputCodeLayout = R.layout.activity_account_input_code;
    public static final int item_country = R.layout.item_country;
    public static final int inputPasswordLayout = R.layout.activity_account_input_password;
    public static final int inputAccountLayout = R.layout.activity_account_input_account;
    public static final int O0o = R.layout.fragment_account_my_home;
    public static final int activity_account_mobile = R.layout.activity_account_mobile;
    /**
     * ACCOUNT_DELETE, accountMessage, ACCOUNT_DEVICE_SHARE, accountMessageAlarm and
     * ACCOUNT_DEVICE_SHARE_ADD use the exact R.layout name on both sides. If the layout file is
     * renamed, only the right-hand side here breaks, and callers keep compiling.
     */
    public static final int ACCOUNT_DELETE = R.layout.ACCOUNT_DELETE;
    public static final int accountMessage = R.layout.accountMessage;
    public static final int fragment_message_list = R.layout.fragment_message_list;
    public static final int item_message_header = R.layout.item_message_header;
    public static final int item_message = R.layout.item_message;
    public static final int item_device = R.layout.item_device;
    public static final int fragment_device_share = R.layout.fragment_device_share;
    public static final int ACCOUNT_DEVICE_SHARE = R.layout.ACCOUNT_DEVICE_SHARE;
    public static final int activity_account_setting = R.layout.activity_account_setting;
    public static final int languageLayout = R.layout.activity_account_lang_setting;
    public static final int languageItemLayout = R.layout.item_language;
    public static final int accountMessageAlarm = R.layout.accountMessageAlarm;
    public static final int ACCOUNT_DEVICE_SHARE_ADD = R.layout.ACCOUNT_DEVICE_SHARE_ADD;
    public static final int item_shared_user = R.layout.item_shared_user;
    public static final int item_feedback_msg = R.layout.item_feedback_msg;
    public static final int item_feedback_msg_reply = R.layout.item_feedback_msg_reply;
    public static final int item_feedback_record = R.layout.item_feedback_record;
    public static final int item_feedback_type = R.layout.item_feedback_type;
    public static final int activity_account_message_setting = R.layout.activity_account_message_setting;
}
