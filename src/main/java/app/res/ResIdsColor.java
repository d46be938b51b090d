/*
 * Keeps int resource ids as public constants: a block of literal values, most named after their
 * own hexadecimal value, followed by aliases that copy fields of the app's R.string class. Callers
 * can read these fields instead of R, so each id is looked up through one class. Nothing changes
 * at run time, and the class holds no state beyond the constants.
 */
package app.res;

import com.brivinor.yuismart.R;

/**
 * Despite the class name, every alias below points into R.string, and the literal block carries no
 * resource type of its own.
 */
public final class ResIdsColor
{
/**
 * Each literal equals the hexadecimal in its name; for example, 0x7F0E0321 is 2131624737. These
 * are static final fields with constant initializers, so Java copies them into any class that uses
 * them, and a changed value takes effect there only after those callers are recompiled. The list
 * is unsorted, so find an entry by name, not by position.
 */
public static final int ID_7F0E0321 = 2131624737;
public static final int ID_7F0E0323 = 2131624739;
public static final int ID_7F0E0325 = 2131624741;
public static final int ID_7F0E0326 = 2131624742;
public static final int ID_7F0E0331 = 2131624753;
public static final int ID_7F0E0336 = 2131624758;
public static final int ID_7F0E0337 = 2131624759;
public static final int ID_7F0E0338 = 2131624760;
public static final int ID_7F0E0339 = 2131624761;
public static final int ID_7F0E033A = 2131624762;
public static final int ID_7F0E033F = 2131624767;
public static final int ID_7F0E0340 = 2131624768;
public static final int ID_7F0E0343 = 2131624771;
public static final int ID_7F0E0355 = 2131624789;
public static final int ID_7F0E0356 = 2131624790;
public static final int ID_7F0E0233 = 2131624499;
public static final int ID_7F0E02A4 = 2131624612;
public static final int ID_7F0E02A2 = 2131624610;
public static final int ID_7F0E029B = 2131624603;
public static final int ID_7F0E0230 = 2131624496;
public static final int ID_7F0E0296 = 2131624598;
public static final int ID_7F0E0295 = 2131624597;
public static final int ID_7F0E0293 = 2131624595;
public static final int ID_7F0E022F = 2131624495;
public static final int ID_7F0E0289 = 2131624585;
public static final int ID_7F0E0288 = 2131624584;
public static final int ID_7F0E0286 = 2131624582;
public static final int ID_7F0E0358 = 2131624792;
public static final int ID_7F0E035A = 2131624794;
public static final int ID_7F0E035B = 2131624795;
public static final int ID_7F0E0361 = 2131624801;
public static final int ID_7F0E0362 = 2131624802;
public static final int ID_7F0E02C5 = 2131624645;
public static final int ID_7F0E02C7 = 2131624647;
public static final int ID_7F0E02D2 = 2131624658;
public static final int ID_7F0E02A5 = 2131624613;
public static final int ID_7F0E02DA = 2131624666;
public static final int ID_7F0E0220 = 2131624480;
public static final int ID_7F0E02E6 = 2131624678;
public static final int ID_7F0E02B7 = 2131624631;
public static final int ID_7F0E02EF = 2131624687;
/**
 * running is named by role, not value; its value sits one above ID_7F0E0233's. ResIdsLayout
 * declares fields with the same name and different values, so a call site must qualify the class
 * it means, especially under static imports.
 */
public static final int running = 2131624500;
public static final int ID_7F0E02F8 = 2131624696;
public static final int ID_7F0E02BC = 2131624636;
public static final int ID_7F0E02F9 = 2131624697;
public static final int ID_7F0E02FC = 2131624700;
public static final int ID_7F0E0221 = 2131624481;
public static final int ID_7F0E02FE = 2131624702;
public static final int ID_7F0E02FF = 2131624703;
public static final int ID_7F0E0300 = 2131624704;
public static final int ID_7F0E0301 = 2131624705;
public static final int ID_7F0E0302 = 2131624706;
/**
 * idleColor sits one below ID_7F0E0237's value and clashes by name with ResIdsLayout.idleColor, as
 * running does.
 */
public static final int idleColor = 2131624502;
public static final int ID_7F0E0303 = 2131624707;
public static final int ID_7F0E022E = 2131624494;
public static final int ID_7F0E0285 = 2131624581;
public static final int ID_7F0E0283 = 2131624579;
public static final int ID_7F0E027F = 2131624575;
public static final int ID_7F0E022D = 2131624493;
public static final int ID_7F0E027E = 2131624574;
public static final int ID_7F0E025D = 2131624541;
public static final int ID_7F0E0243 = 2131624515;
public static final int ID_7F0E0225 = 2131624485;
public static final int ID_7F0E023B = 2131624507;
public static final int ID_7F0E023A = 2131624506;
public static final int ID_7F0E0239 = 2131624505;
public static final int ID_7F0E030B = 2131624715;
public static final int ID_7F0E030E = 2131624718;
public static final int ID_7F0E0310 = 2131624720;
public static final int ID_7F0E0311 = 2131624721;
public static final int ID_7F0E0314 = 2131624724;
public static final int ID_7F0E02BD = 2131624637;
public static final int ID_7F0E0237 = 2131624503;
public static final int ID_7F0E0315 = 2131624725;
public static final int ID_7F0E0317 = 2131624727;
public static final int ID_7F0E0318 = 2131624728;
public static final int ID_7F0E0319 = 2131624729;
public static final int ID_7F0E031A = 2131624730;
public static final int ID_7F0E031E = 2131624734;
    /**
     * From here on, each field takes its value from R.string rather than from a literal, so it
     * follows whatever id the resource build assigns; removing or renaming the string resource
     * breaks compilation of this class.
     */
    public static final int titleLogin = R.string.titleLogin;
    public static final int loginSuccessMsg = R.string.loginSuccessMsg;
    public static final int hintPhone = R.string.hintPhone;
    public static final int hintAccount = R.string.hintAccount;
    public static final int TITLE_COUNTRY_LIST = R.string.TITLE_COUNTRY_LIST;
    public static final int titleMode0 = R.string.titleMode0;
    public static final int titleMode1 = R.string.titleMode1;
    public static final int titleMode2 = R.string.titleMode2;
    public static final int titleMode3 = R.string.titleMode3;
    public static final int titleMode4 = R.string.titleMode4;
    public static final int titleMode5 = R.string.titleMode5;
    public static final int sentToFormat = R.string.sentToFormat;
    public static final int sendFailedText = R.string.sendFailedText;
    public static final int successText = R.string.successText;
    public static final int loginSuccessText = R.string.loginSuccessText;
    public static final int wrongCodeText = R.string.wrongCodeText;
    public static final int resendLabel = R.string.resendLabel;
    public static final int passwordHint = R.string.passwordHint;
    public static final int nextButtonText = R.string.nextButtonText;
    public static final int newPasswordHint = R.string.newPasswordHint;
    public static final int passwordMismatchText = R.string.passwordMismatchText;
    public static final int resetDoneText = R.string.resetDoneText;
    public static final int registerSuccessText = R.string.registerSuccessText;
    public static final int account_mobile_title = R.string.account_mobile_title;
    public static final int DELETE_DATE_FORMAT = R.string.DELETE_DATE_FORMAT;
    public static final int selectTitle = R.string.selectTitle;
    /**
     * message_title_alarm, message_title_type2 and message_title_type3 are three separate R.string
     * ids; nothing here maps a message kind to one of them, so that choice lives with the caller.
     */
    public static final int message_title_alarm = R.string.message_title_alarm;
    public static final int message_title_type2 = R.string.message_title_type2;
    public static final int message_title_type3 = R.string.message_title_type3;
    public static final int msg_type_formatted = R.string.msg_type_formatted;
    public static final int msg_content_start = R.string.msg_content_start;
    public static final int msg_content_end = R.string.msg_content_end;
    public static final int msg_content_format = R.string.msg_content_format;
    public static final int TITLE_DEVICE_SHARE = R.string.TITLE_DEVICE_SHARE;
    public static final int TAB_DEVICE = R.string.TAB_DEVICE;
    public static final int TAB_SHARE_WITH = R.string.TAB_SHARE_WITH;
    public static final int account_setting_title = R.string.account_setting_title;
    public static final int account_cache_size = R.string.account_cache_size;
    public static final int languageSettingTitle = R.string.languageSettingTitle;
    public static final int systemDefaultLabel = R.string.systemDefaultLabel;
    public static final int messageTitle = R.string.messageTitle;
    /**
     * HINT_PHONE and HINT_ACCOUNT refer to R.string fields distinct from hintPhone and hintAccount
     * above, so the two spellings can hold different ids and are not interchangeable.
     */
    public static final int HINT_PHONE = R.string.HINT_PHONE;
    public static final int HINT_ACCOUNT = R.string.HINT_ACCOUNT;
    public static final int feedback_self_name = R.string.feedback_self_name;
    public static final int account_message_setting_title = R.string.account_message_setting_title;
    /**
     * The last three names are kept exactly as they stand in R.string; only the aliasing is
     * defined here.
     */
    public static final int OOo = R.string.OOo;
    public static final int h = R.string.h;
    public static final int q = R.string.q;
}
