package app.res;

import com.brivinor.yuismart.R;

/**
 * Compile-time int constants are copied into every class that uses them, so changing a value takes
 * effect only after those classes are recompiled.
 */
public final class ResIdsDrawable
{
public static final int ID_7F0801A7 = 2131231143;
public static final int ID_7F0801AC = 2131231148;
public static final int ID_7F0801AD = 2131231149;
public static final int ID_7F0801AF = 2131231151;
public static final int ID_7F0801B5 = 2131231157;
public static final int ID_7F0801B6 = 2131231158;
public static final int ID_7F0801C5 = 2131231173;
public static final int ID_7F0801C7 = 2131231175;
public static final int ID_7F0801C9 = 2131231177;
public static final int ID_7F0801CC = 2131231180;
public static final int ID_7F0801CD = 2131231181;
public static final int ID_7F0801D2 = 2131231186;
public static final int ID_7F0801D5 = 2131231189;
public static final int ID_7F0801D9 = 2131231193;
public static final int ID_7F0801DA = 2131231194;
public static final int ID_7F080076 = 2131230838;
public static final int ID_7F0800C9 = 2131230921;
public static final int ID_7F0800C7 = 2131230919;
public static final int ID_7F0800C4 = 2131230916;
public static final int ID_7F08005F = 2131230815;
public static final int ID_7F0800BF = 2131230911;
public static final int ID_7F0800BE = 2131230910;
public static final int ID_7F0800BD = 2131230909;
public static final int ID_7F08005D = 2131230813;
public static final int ID_7F0800BC = 2131230908;
public static final int ID_7F0800BB = 2131230907;
public static final int ID_7F0800B8 = 2131230904;
public static final int ID_7F0801DC = 2131231196;
public static final int ID_7F0801E0 = 2131231200;
public static final int ID_7F0801E6 = 2131231206;
public static final int ID_7F0801E7 = 2131231207;
public static final int ID_7F0801EA = 2131231210;
public static final int ID_7F0801EB = 2131231211;
public static final int ID_7F0801ED = 2131231213;
public static final int ID_7F0801F0 = 2131231216;
public static final int ID_7F0801F5 = 2131231221;
public static final int ID_7F0801F8 = 2131231224;
public static final int ID_7F0801F9 = 2131231225;
public static final int ID_7F0800DE = 2131230942;
public static final int ID_7F0801FE = 2131231230;
public static final int ID_7F0800DF = 2131230943;
public static final int ID_7F080202 = 2131231234;
public static final int ID_7F0800E6 = 2131230950;
public static final int ID_7F080203 = 2131231235;
public static final int ID_7F0800CF = 2131230927;
public static final int ID_7F0800ED = 2131230957;
public static final int ID_7F080204 = 2131231236;
public static final int ID_7F080042 = 2131230786;
public static final int ID_7F0800F5 = 2131230965;
public static final int ID_7F080205 = 2131231237;
public static final int ID_7F0800D1 = 2131230929;
public static final int ID_7F0800FA = 2131230970;
public static final int ID_7F08020E = 2131231246;
/**
 * running and idleColor also exist in ResIdsColor and ResIdsLayout, and workingColor in
 * ResIdsLayout, each with a different value. Qualify them with the class name, because the
 * same-named fields are not interchangeable.
 */
public static final int running = 2131230842;
public static final int ID_7F080107 = 2131230983;
public static final int ID_7F080215 = 2131231253;
public static final int ID_7F0800D6 = 2131230934;
public static final int ID_7F080110 = 2131230992;
public static final int ID_7F08021B = 2131231259;
public static final int ID_7F080112 = 2131230994;
public static final int ID_7F08021C = 2131231260;
public static final int ID_7F08004D = 2131230797;
public static final int ID_7F080118 = 2131231000;
public static final int ID_7F08011A = 2131231002;
public static final int ID_7F08011E = 2131231006;
public static final int ID_7F080121 = 2131231009;
public static final int ID_7F080126 = 2131231014;
public static final int idleColor = 2131230843;
public static final int ID_7F08012B = 2131231019;
public static final int ID_7F08005C = 2131230812;
public static final int ID_7F08009A = 2131230874;
public static final int ID_7F080099 = 2131230873;
public static final int ID_7F080097 = 2131230871;
public static final int ID_7F08005A = 2131230810;
public static final int ID_7F080094 = 2131230868;
public static final int ID_7F080093 = 2131230867;
public static final int ID_7F08008E = 2131230862;
public static final int ID_7F080053 = 2131230803;
public static final int ID_7F080081 = 2131230849;
public static final int ID_7F080080 = 2131230848;
public static final int ID_7F08007F = 2131230847;
public static final int ID_7F080137 = 2131231031;
public static final int ID_7F080138 = 2131231032;
public static final int ID_7F080139 = 2131231033;
public static final int ID_7F08013B = 2131231035;
public static final int ID_7F08014B = 2131231051;
public static final int ID_7F0800D7 = 2131230935;
/**
 * Has a different value from ResIdsLayout.workingColor.
 */
public static final int workingColor = 2131230846;
public static final int ID_7F080163 = 2131231075;
public static final int ID_7F080188 = 2131231112;
public static final int ID_7F08018D = 2131231117;
public static final int ID_7F08018F = 2131231119;
public static final int ID_7F080191 = 2131231121;
public static final int ID_7F080192 = 2131231122;
    public static final int tvPhoneCodeLogin = R.id.tvPhoneCodeLogin;
    public static final int etPwd = R.id.etPwd;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int tvForgotPwd = R.id.tvForgotPwd;
    public static final int Z = R.id.Z;
    public static final int for__3 = R.id.for__3;
    public static final int j = R.id.j;
    public static final int default_market_address_search_btn = R.id.default_market_address_search_btn;
    public static final int default_market_address_episode_cancel = R.id.default_market_address_episode_cancel;
    public static final int default_market_address_new_address_title_rl = R.id.default_market_address_new_address_title_rl;
    public static final int default_market_address_detail_address_edt = R.id.default_market_address_detail_address_edt;
    public static final int default_shop_info_fuction_scrollview = R.id.default_shop_info_fuction_scrollview;
    public static final int tipId = R.id.tipId;
    public static final int sendCodeId = R.id.sendCodeId;
    public static final int payPwdEditId = R.id.payPwdEditId;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_code = R.id.tv_code;
    public static final int passwordEditId = R.id.passwordEditId;
    public static final int confirmPasswordEditId = R.id.confirmPasswordEditId;
    public static final int nextButtonId = R.id.nextButtonId;
    public static final int o = R.id.my_user_info;
    public static final int my_messages = R.id.my_messages;
    public static final int d0 = R.id.my_device_share;
    public static final int T = R.id.my_hidden_row;
    public static final int N = R.id.my_help;
    public static final int B = R.id.my_about;
    public static final int c0 = R.id.my_settings;
    public static final int OOO = R.id.my_avatar;
    public static final int V = R.id.my_name;
}
