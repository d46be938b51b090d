/*
 * Gives the layout resource ids of four account screens constant names, each copied from the
 * generated R class.
 */
package res;

/**
 * Layout resource ids.
 */
public final class Layouts {
    public static final int accountChangeEmail = R.layout.activity_account_change_email;
    public static final int accountChangeMobile = R.layout.activity_account_change_mobile;
    public static final int accountChangePassword = R.layout.activity_account_change_password;
    public static final int activityAccountUserInfo = R.layout.activity_account_user_info;
}
