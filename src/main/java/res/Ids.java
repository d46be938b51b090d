/*
 * Republishes view ids as plain static constants. Each constant copies the R.id field with the
 * same name, so code can read ids through res.Ids instead.
 */
package res;

/**
 * View id resource ids.
 */
public final class Ids {
    /**
     * Names are in alphabetical order, and each matches its R.id field exactly.
     */
    public static final int accountHint = R.id.accountHint;
    public static final int changeEmail = R.id.changeEmail;
    public static final int changeHead = R.id.changeHead;
    public static final int changeMobile = R.id.changeMobile;
    public static final int changeNickname = R.id.changeNickname;
    public static final int changePassword = R.id.changePassword;
    public static final int countryName = R.id.countryName;
    public static final int deleteAccount = R.id.deleteAccount;
    public static final int email = R.id.email;
    public static final int emailGroup = R.id.emailGroup;
    public static final int emailHint = R.id.emailHint;
    public static final int forgetPasswordView = R.id.forgetPasswordView;
    public static final int mobileGroup = R.id.mobileGroup;
    public static final int mobileHint = R.id.mobileHint;
    public static final int mobileNumber = R.id.mobileNumber;
    public static final int nextButton = R.id.nextButton;
    public static final int nickname = R.id.nickname;
    public static final int passwordInput = R.id.passwordInput;
    public static final int phoneCodeRow = R.id.phoneCodeRow;
    public static final int switchTypeButton = R.id.switchTypeButton;
    public static final int userHead = R.id.userHead;
}
