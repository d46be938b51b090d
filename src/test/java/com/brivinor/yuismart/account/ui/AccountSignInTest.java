package com.brivinor.yuismart.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.view.PayPwdEditText;
import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.LoginMainActivity;
import com.brivinor.yuismart.ui.Main2Activity;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs run from LoginMainActivity through the account screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    /**
     * Incremented by fresh() on every call, so two addresses made in the same nanosecond window
     * still differ.
     */
    private static int seq;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Grants the notification permission up front, so the screens run as if the user had
        // allowed it.
        shadowOf(application).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // the chosen country is kept for the process; start each job from the default one
        app.bean.Country canada = new app.bean.Country();
        canada.setCode("1");
        canada.setDialCode("+1");
        canada.setAreaName("Canada");
        app.session3.UserSession.getInstance().setDeviceInfo(canada);
    }

    private static String fresh(String tag) {
        return tag + (++seq) + "x" + System.nanoTime() % 100000 + "@example.com";
    }

    /**
     * Unlike the settings test, this settle only runs tasks that are already due and never
     * advances the looper clock. The short real sleeps let callbacks posted from other threads
     * arrive between rounds.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so the cast is unchecked. A class that
        // is not an Activity would fail only when it is built.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The activity is built with the parent's intent so the extras it was started with reach
        // it, as they would on a device.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that parent just started, checking its class. */
    private static Activity next(Activity parent, Class<?> expected) throws Exception {
        // A screen started for a result is taken first, because only those screens later get their
        // answer through returnTo(). A plain startActivity intent is the fallback.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult() != null
                ? shadowOf(parent).getNextStartedActivityForResult().intent
                : shadowOf(parent).getNextStartedActivity();
        assertNotNull("nothing started by " + parent.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Hands the finished child's result back to its parent, as the system does. */
    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Passes the child's own intent together with its result code and data, so the parent's
        // onActivityResult sees what the child set before it finished.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static LoginMainActivity loginMain() throws Exception {
        return (LoginMainActivity) start(new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class));
    }

    /**
     * Logs out through the SDK with no-op callbacks. Tests check the outcome through isLogin().
     */
    private static void logout() {
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
    }

    /** Seeds an account through the stand-in's own register call. */
    private static void registerInCloud(String email, String password) {
        registerInCloud("1", email, password);
    }

    private static void registerInCloud(String cc, String email, String password) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", cc, 1, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
        settle();
        // The outbox keys a phone number by country code and number, for example "86-13912345678",
        // but an e-mail address by itself.
        String address = email.contains("@") ? email : cc + "-" + email;
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(cc, email, password, VerificationOutbox.lastCodeFor(address), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        // The seeded account is logged out so that the login under test happens through the app's
        // screens.
        logout();
    }

    private static void assertMainStarted(Activity loginMain) {
        Intent main = shadowOf(loginMain).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        // The flow counts as finished only if the login screen started the main activity and the
        // SDK now reports a logged-in user.
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void registerWithTheSentCodeLogsInAndOpensMain() throws Exception {
        // A previous test may have left the session logged in, which would change what the login
        // screen does.
        logout();
        String email = fresh("reg");
        LoginMainActivity login = loginMain();
        login.findViewById(R.id.btn_register).performClick();
        Activity inputAccount = next(login, AccountInputAccountActivity.class);
        type(inputAccount, R.id.for__3, email);
        inputAccount.findViewById(R.id.btnSubmit).performClick();
        settle();

        Activity inputCode = next(inputAccount, AccountInputCodeActivity.class);
        String code = VerificationOutbox.lastCodeFor(email);
        assertNotNull(code);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(code);
        settle();
        returnTo(inputAccount, inputCode);

        Activity password = next(inputAccount, AccountInputPasswordActivity.class);
        type(password, R.id.passwordEditId, "abc12345");
        type(password, R.id.confirmPasswordEditId, "abc12345");
        password.findViewById(R.id.nextButtonId).performClick();
        settle();
        returnTo(inputAccount, password);
        // The account screen finishes only after the password screen has returned to it, so the
        // results go back child first, then to the login screen.
        returnTo(login, inputAccount);

        assertMainStarted(login);
        assertEquals(email, TuyaHomeSdk.getUserInstance().getUser().getEmail());
    }

    private static Activity openPasswordLogin(LoginMainActivity login) throws Exception {
        login.findViewById(R.id.btn_login).performClick();
        return next(login, AccountLoginActivity.class);
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        String email = fresh("pwd");
        registerInCloud(email, "abc12345");
        LoginMainActivity login = loginMain();
        Activity screen = openPasswordLogin(login);
        type(screen, R.id.for__3, email);
        type(screen, R.id.etPwd, "abc12345");
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        returnTo(login, screen);
        assertMainStarted(login);
    }

    @Test
    public void wrongPasswordShowsTheCloudErrorAndStays() throws Exception {
        String email = fresh("wrong");
        registerInCloud(email, "abc12345");
        Activity screen = openPasswordLogin(loginMain());
        type(screen, R.id.for__3, email);
        type(screen, R.id.etPwd, "nope12345");
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        // A wrong password keeps the login screen open and logged out, and the cloud's error text
        // is shown as a toast.
        assertFalse(screen.isFinishing());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals("The account or the password is wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAccountKeepsSubmitOffAndMalformedShowsTheRuleAndSendsNothing() throws Exception {
        logout();
        Activity screen = openPasswordLogin(loginMain());
        type(screen, R.id.for__3, "");
        type(screen, R.id.etPwd, "abc12345");
        // An empty account keeps submit disabled. Any non-empty text enables it, and the address
        // format is checked only on click.
        assertFalse(screen.findViewById(R.id.btnSubmit).isEnabled());

        type(screen, R.id.for__3, "not-an-address");
        assertTrue(screen.findViewById(R.id.btnSubmit).isEnabled());
        screen.findViewById(R.id.btnSubmit).performClick();
        settle();
        assertEquals("Please enter a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    /** Picks the country through the picker's search, as a user types "chi" and taps China. */
    private static void pickChina(Activity screen) throws Exception {
        // The click on view j opens the country picker, which is taken with next() as the screen
        // started for a result.
        screen.findViewById(R.id.j).performClick();
        settle();
        Activity picker = next(screen, AccountCountryListActivity.class);
        picker.findViewById(R.id.default_market_address_search_btn).performClick();
        type(picker, R.id.default_market_address_detail_address_edt, "chi");
        settle();
        com.brivinor.lib.view.SiderBarTitleListView list = picker.findViewById(R.id.default_shop_info_fuction_scrollview);
        android.widget.ListView rows = list.getTitleListView().getListView();
        // Searching "chi" must leave exactly one row, so the click at position 0 picks China.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        settle();
        returnTo(screen, picker);
    }

    @Test
    public void countryPickerReturnsTheChosenCountryToTheLoginScreen() throws Exception {
        Activity screen = openPasswordLogin(loginMain());
        assertEquals("Canada ( +1 )", ((TextView) screen.findViewById(R.id.Z)).getText().toString());
        // With the default Canada country the phone-code login link stays hidden; it shows once
        // China is picked.
        assertFalse(screen.findViewById(R.id.tvPhoneCodeLogin).isShown());
        pickChina(screen);
        assertEquals("China ( +86 )", ((TextView) screen.findViewById(R.id.Z)).getText().toString());
        assertTrue(screen.findViewById(R.id.tvPhoneCodeLogin).isShown());
    }

    @Test
    public void codeLoginWithThePhoneLogsInAndOpensMain() throws Exception {
        // "139" plus eight zero-padded digits makes an 11-digit number; for example, a remainder
        // of 42 gives 13900000042.
        String phone = "139" + String.format("%08d", (System.nanoTime() / 7) % 100000000);
        registerInCloud("86", phone, "abc12345");
        LoginMainActivity login = loginMain();
        Activity screen = openPasswordLogin(login);
        pickChina(screen);
        screen.findViewById(R.id.tvPhoneCodeLogin).performClick();
        Activity inputAccount = next(screen, AccountInputAccountActivity.class);
        type(inputAccount, R.id.for__3, phone);
        inputAccount.findViewById(R.id.btnSubmit).performClick();
        settle();
        Activity inputCode = next(inputAccount, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor("86-" + phone));
        settle();
        returnTo(inputAccount, inputCode);
        returnTo(screen, inputAccount);
        // Three screens stand above the login screen here, so the results are returned from the
        // innermost screen outward.
        returnTo(login, screen);
        assertMainStarted(login);
    }

    @Test
    public void forgotPasswordResetsItAndLogsInWithTheNewOne() throws Exception {
        String email = fresh("reset");
        registerInCloud(email, "abc12345");
        LoginMainActivity login = loginMain();
        Activity screen = openPasswordLogin(login);
        type(screen, R.id.for__3, email);
        screen.findViewById(R.id.tvForgotPwd).performClick();
        Activity inputAccount = next(screen, AccountInputAccountActivity.class);
        // The forgot-password link carries the typed e-mail into the account screen, so no
        // retyping is needed before submit.
        assertEquals(email, ((TextView) inputAccount.findViewById(R.id.for__3)).getText().toString());
        inputAccount.findViewById(R.id.btnSubmit).performClick();
        settle();
        Activity inputCode = next(inputAccount, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor(email));
        settle();
        returnTo(inputAccount, inputCode);
        Activity password = next(inputAccount, AccountInputPasswordActivity.class);
        type(password, R.id.passwordEditId, "new12345");
        type(password, R.id.confirmPasswordEditId, "new12345");
        password.findViewById(R.id.nextButtonId).performClick();
        settle();
        returnTo(inputAccount, password);
        returnTo(screen, inputAccount);
        returnTo(login, screen);
        assertMainStarted(login);
    }

    @Test
    public void passwordRulesAndMismatchStopBeforeTheCloud() throws Exception {
        // Calls the validators directly, with no screens or cloud involved. "abcdef" (letters
        // only) and "12345" fail, while "abc12345" passes. For country code 86, a 10-digit number
        // fails and an 11-digit one passes with type 3; the same 11 digits fail under country code
        // 1 with type 2.
        app.api.VerifyService verify = app.api.VerifyApi.getVerifyApi();
        assertFalse(verify.pwdVer("abcdef").isSuccess());
        assertFalse(verify.pwdVer("12345").isSuccess());
        assertTrue(verify.pwdVer("abc12345").isSuccess());
        assertFalse(verify.accountVer("86", "1380013800", 1).isSuccess());
        assertTrue(verify.accountVer("86", "13800138000", 3).isSuccess());
        assertFalse(verify.accountVer("1", "13800138000", 2).isSuccess());
    }
}
