/*
 * Copies string resource ids from the generated R class into constants that keep the same names,
 * so callers can read them from one class. Each value is an int resource id and not the text
 * itself. The text has to be looked up through the app's resources before it can be shown, and the
 * lookup uses the device's current configuration.
 */
package res;

/**
 * String resource ids.
 */
public final class Strings {
    public static final int album = R.string.album;
    public static final int changeEmailTitle = R.string.changeEmailTitle;
    public static final int changeMobileTitle = R.string.changeMobileTitle;
    public static final int codeToEmailHint = R.string.codeToEmailHint;
    public static final int codeToMobileHint = R.string.codeToMobileHint;
    public static final int currentEmail = R.string.currentEmail;
    public static final int currentMobile = R.string.currentMobile;
    public static final int forgetPassword = R.string.forgetPassword;
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int nicknameTitle = R.string.nicknameTitle;
    public static final int noAccountBound = R.string.noAccountBound;
    public static final int takePhoto = R.string.takePhoto;
    public static final int useEmail = R.string.useEmail;
    public static final int useMobile = R.string.useMobile;
    public static final int userInfoTitle = R.string.userInfoTitle;
}
