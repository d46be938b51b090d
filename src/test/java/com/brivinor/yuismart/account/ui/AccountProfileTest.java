/*
 * Runs the profile screen's flows under Robolectric: nickname, avatar from the album or the
 * camera, password change, e-mail and mobile change, and account deletion. Each test registers a
 * fresh account through TuyaHomeSdk with registerAndLogin, opens AccountUserInfoActivity and walks
 * the chain of screens it starts. next opens the screen a parent just started and checks its
 * class, and returnTo hands a finished child's result back to its parent, innermost screen first.
 * Verification codes come from VerificationOutbox, and outcomes are checked both on screen and
 * through the SDK, for example with canLogIn. settle alternates simulated looper time with short
 * real sleeps so that callbacks have landed before assertions.
 */
package com.brivinor.yuismart.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivinor.lib.livi.ui.view.PayPwdEditText;
import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.LoginMainActivity;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.user.api.IValidateCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.api.AccountApiFacade;
import app.bean.Country;
import app.session3.UserSession;

/** Profile jobs run from AccountUserInfoActivity, for a user logged in against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    /**
     * Every account registered here gets this password. The tests log in with it, or expect that
     * they no longer can.
     */
    private static final String PASSWORD = "abc12345";
    /**
     * Shared by freshEmail and freshPhone and incremented on each call, so two calls in the same
     * process never produce the same value.
     */
    private static int seq;

    @Before
    public void setUp() {
        // Each test sets the session country to code 86, dial code +86, name China. The profile
        // shows that name as countryName.
        Country china = new Country();
        china.setCode("86");
        china.setDialCode("+86");
        china.setAreaName("China");
        UserSession.getInstance().setDeviceInfo(china);
    }

    private static String freshEmail() {
        return "me" + (++seq) + "x" + System.nanoTime() % 100000 + "@example.com";
    }

    private static String freshPhone() {
        // nanoTime/7 + seq is taken modulo 100000000 and zero-padded to eight digits after 139. A
        // sum ending in 5 gives 13900000005.
        return "139" + String.format("%08d", (System.nanoTime() / 7 + ++seq) % 100000000);
    }

    private static void settle() {
        // Twenty rounds of 50 ms simulated idle plus a 5 ms real sleep, about 1 s simulated and
        // 100 ms real. The final idle runs anything the last round posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that parent just started, checking its class. */
    private static Activity next(Activity parent, Class<?> expected) throws Exception {
        // A start for result is checked first, since screens here start children both ways. peek
        // leaves the queue as it is, and the get call then takes that same entry.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult() != null
                ? shadowOf(parent).getNextStartedActivityForResult().intent
                : shadowOf(parent).getNextStartedActivity();
        assertNotNull("nothing started by " + parent.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Hands the finished child's result back to its parent, as the system does. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must have finished first. receiveResult then delivers the child's own intent,
        // result code and result data to the parent.
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Drops both outcomes, for SDK calls whose effect is checked afterwards.
     */
    private static final IResultCallback IGNORE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Registers the account in the cloud stand-in (e-mail, or phone under +86), which leaves it
     * signed in.
     */
    private static void registerAndLogin(String account) {
        // E-mail accounts use country code 1 and phones use 86. VerificationOutbox keys a phone's
        // code as "86-" plus the number, and an e-mail's code by the address itself.
        String cc = account.contains("@") ? "1" : "86";
        // Any earlier account is logged out first, and the outcome is ignored.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, "", cc, 1, IGNORE);
        settle();
        String address = account.contains("@") ? account : cc + "-" + account;
        // Registration uses the newest code sent to that address, so the send call and settle must
        // come before it.
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone(cc, account, PASSWORD, VerificationOutbox.lastCodeFor(address), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        // the app takes the signed-in user into its session, as after a login
        AccountApiFacade.getAccountApi().updateUser();
    }

    /** Binds an e-mail to the logged-in account through the stand-in's own calls. */
    private static void bindEmailInCloud(String email) {
        // Binds the e-mail through the SDK under code "86" using the newest code and the user's
        // sid. updateUser then brings the bound address into the app, so the profile opens with
        // it.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCodeWithEmail("86", email, new IValidateCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        TuyaHomeSdk.getUserInstance().bindEmail("86", email, VerificationOutbox.lastCodeFor(email),
                TuyaHomeSdk.getUserInstance().getUser().getSid(), IGNORE);
        settle();
        AccountApiFacade.getAccountApi().updateUser();
    }

    /** The name of the signed-in user's home in the cloud stand-in. */
    private static String homeName() {
        final String[] name = new String[1];
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(java.util.List<HomeBean> homes) {
                // Only the first home's name is read. With no homes, or if onError fires, null is
                // returned.
                name[0] = homes.isEmpty() ? null : homes.get(0).getName();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        return name[0];
    }

    private static Activity profile() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), AccountUserInfoActivity.class));
    }

    /**
     * Returns true only if onSuccess ran before settle returned. The deletion test also passes
     * phone numbers here, with cc 86.
     */
    private static boolean canLogIn(String cc, String account, String password) {
        final boolean[] ok = new boolean[1];
        ILoginCallback callback = new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                ok[0] = true;
            }

            @Override
            public void onError(String code, String error) {
            }
        };
        TuyaHomeSdk.getUserInstance().loginWithEmail(cc, account, password, callback);
        settle();
        return ok[0];
    }

    /** Takes every start request made so far: the class names, newest first. */
    private static java.util.List<String> started(Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Drains the queue. Calling it once beforehand, as two tests do, throws away earlier
        // requests so a later call sees only new ones.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                intent = shadowOf(activity).getNextStartedActivity()) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    private static Dialog shownDialog() {
        // getLatestDialog can return a dialog that was already dismissed, so being shown is
        // checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Opens the nickname dialog from the profile, types the name and confirms it. */
    private static Dialog renameTo(Activity profile, String name) {
        // The dialog is returned so the caller can check whether confirming closed it.
        profile.findViewById(R.id.changeNickname).performClick();
        settle();
        Dialog dialog = shownDialog();
        ((TextView) dialog.findViewById(R.id.dialog_input)).setText(name);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        settle();
        return dialog;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsTheUserAndSavesANewNicknameAndAvatar() throws Exception {
        String phone = freshPhone();
        registerAndLogin(phone);
        // the app's first load after login makes the user's home, named after them
        app.api.DeviceApiHelper.getDeviceApi().initDevices(false, (code, msg, ok) -> {
        });
        settle();
        // A new phone user's home is named after the number. The nickname change below renames the
        // home as well.
        assertEquals(phone, homeName());
        Activity profile = profile();
        assertEquals(phone, text(profile, R.id.nickname));
        assertEquals(phone, text(profile, R.id.mobileNumber));
        assertEquals("China", text(profile, R.id.countryName));
        assertTrue(profile.findViewById(R.id.changeEmail).isShown());

        Dialog dialog = renameTo(profile, "Robin");
        assertFalse(dialog.isShowing());
        assertEquals("Robin", TuyaHomeSdk.getUserInstance().getUser().getNickName());
        assertEquals("Robin", text(profile, R.id.nickname));
        assertEquals("Robin", homeName());

        // avatar from the album, then the crop step, then the upload
        Thread.sleep(450);
        profile.findViewById(R.id.changeHead).performClick();
        settle();
        ListView items = shownDialog().findViewById(R.id.dialog_list);
        // Item 1 of the list dialog is the album. Item 0, the camera, is used in the next test.
        assertEquals("Choose from album", items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 1, 1);
        settle();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri picture = Uri.parse("content://media/picked/1");
        // The picked uri must be readable through the content resolver, so the shadow serves four
        // bytes for it.
        shadowOf(profile.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        settle();

        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // After the album result, the profile starts the crop action on a file provider uri and
        // names the output file in EXTRA_OUTPUT.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("com.brivinor.yuismart.Fileprovider", crop.getData().getAuthority());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop app writes its result to the file behind the output uri
        java.io.File clip = new java.io.File(app.parcel.StoragePaths.getInstance().getClipDir(), output.getLastPathSegment());
        // A 40x40 image filled with 0xFF1B5FBF is written as PNG into the clip directory, under
        // the last segment of the output uri.
        Bitmap cropped = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF1B5FBF);
        try (OutputStream out = new java.io.FileOutputStream(clip)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        // The upload sets the user's head picture to a path ending in the crop file's name.
        String headPic = TuyaHomeSdk.getUserInstance().getUser().getHeadPic();
        assertNotNull(headPic);
        assertTrue(headPic, headPic.endsWith(output.getLastPathSegment()));
        // the profile shows the new picture, fetched from the image host
        ImageView head = profile.findViewById(R.id.userHead);
        // settle repeats up to 50 times until a BitmapDrawable appears. The centre pixel must
        // match the colour written to the crop file.
        for (int i = 0; i < 50 && !(head.getDrawable() instanceof BitmapDrawable); i++) {
            settle();
        }
        assertTrue(head.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        assertEquals(0xFF1B5FBF, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void takingAPhotoAsksForTheCameraFirstAndShootsIntoTheAppsFileProvider() throws Exception {
        registerAndLogin(freshEmail());
        Activity profile = profile();
        profile.findViewById(R.id.changeHead).performClick();
        settle();
        ((ListView) shownDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        settle();
        String[] asked = shadowOf(profile).getLastRequestedPermission().requestedPermissions;
        // Choosing item 0, the camera, first requests the CAMERA permission.
        assertEquals(android.Manifest.permission.CAMERA, asked[0]);
        // the system's permission prompt opens, not the camera
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        // Only the permission prompt was started for result, so no capture intent goes out before
        // permission is granted.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        shadowOf(profile.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The grant is set on the shadow application and the answer is replayed through
        // onRequestPermissionsResult. Only then does ACTION_IMAGE_CAPTURE start, with its output
        // uri on the app's file provider.
        profile.onRequestPermissionsResult(3, asked, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        settle();
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.brivinor.yuismart.Fileprovider", photo.getAuthority());
    }

    @Test
    public void nicknameRules() throws Exception {
        String email = freshEmail();
        registerAndLogin(email);
        Activity profile = profile();
        String before = TuyaHomeSdk.getUserInstance().getUser().getNickName();
        profile.findViewById(R.id.changeNickname).performClick();
        settle();
        Dialog dialog = shownDialog();
        TextView input = dialog.findViewById(R.id.dialog_input);
        // no more than 20 characters are taken
        input.setText("abcdefghijklmnopqrstuvwxyz");
        // Of the 26 letters typed, the field keeps 20.
        assertEquals(20, input.getText().length());
        // an empty name cannot be confirmed
        input.setText("");
        assertFalse(dialog.findViewById(R.id.dialog_confirm).isEnabled());
        // only spaces reach the cloud as an empty name, which it refuses: the dialog stays open
        input.setText("   ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        settle();
        assertTrue(dialog.isShowing());
        // Both the SDK's nickname and the profile row keep the old value.
        assertEquals(before, TuyaHomeSdk.getUserInstance().getUser().getNickName());
        assertEquals(before, text(profile, R.id.nickname));
    }

    @Test
    public void changePasswordSendsACodeSetsTheNewPasswordAndReturnsToLogin() throws Exception {
        String email = freshEmail();
        registerAndLogin(email);
        Activity profile = profile();
        profile.findViewById(R.id.changePassword).performClick();
        Activity change = next(profile, AccountChangePasswordActivity.class);
        // The hint names the address the code goes to, here the account's e-mail.
        assertEquals("A verification code will be sent to " + email, text(change, R.id.accountHint));
        change.findViewById(R.id.nextButton).performClick();
        settle();

        Activity inputCode = next(change, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor(email));
        settle();
        // Typing the code is enough to finish the code screen, with no button press. returnTo then
        // gives the change screen its result, and the change screen starts the password step.
        returnTo(change, inputCode);

        Activity password = next(change, AccountInputPasswordActivity.class);
        type(password, R.id.passwordEditId, "new12345");
        type(password, R.id.confirmPasswordEditId, "new12345");
        password.findViewById(R.id.nextButtonId).performClick();
        settle();
        // "password changed": its only button goes back to login
        shownDialog().findViewById(R.id.dialog_negative).performClick();
        settle();
        // The dialog's button starts LoginMainActivity from the password screen. The old password
        // no longer logs in and the new one does.
        assertTrue(started(password).contains(LoginMainActivity.class.getName()));
        assertFalse(canLogIn("1", email, PASSWORD));
        assertTrue(canLogIn("1", email, "new12345"));
    }

    @Test
    public void newPasswordBreakingTheRuleIsRefusedAndTheOldOneStays() throws Exception {
        String email = freshEmail();
        registerAndLogin(email);
        Activity change = start(new Intent(RuntimeEnvironment.getApplication(), AccountChangePasswordActivity.class)
                .putExtra("Parcelable", AccountApiFacade.getAccountApi().getUser()));
        change.findViewById(R.id.nextButton).performClick();
        settle();
        Activity inputCode = next(change, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor(email));
        settle();
        returnTo(change, inputCode);
        Activity password = next(change, AccountInputPasswordActivity.class);
        // Unlike abc12345 and new12345, this password has no digit, and it is refused: the screen
        // stays open and starts nothing.
        type(password, R.id.passwordEditId, "abcdefgh");
        type(password, R.id.confirmPasswordEditId, "abcdefgh");
        // Clears earlier start requests so the check after the click sees only what the click
        // started.
        started(password);
        password.findViewById(R.id.nextButtonId).performClick();
        settle();
        assertFalse(password.isFinishing());
        assertTrue(started(password).isEmpty());
        assertTrue(canLogIn("1", email, PASSWORD));
    }

    @Test
    public void changeEmailChecksThePasswordThenBindsTheNewAddress() throws Exception {
        String phone = freshPhone();
        registerAndLogin(phone);
        String oldEmail = freshEmail();
        bindEmailInCloud(oldEmail);
        Activity profile = profile();
        assertEquals(oldEmail, text(profile, R.id.email));

        profile.findViewById(R.id.changeEmail).performClick();
        Activity emailScreen = next(profile, AccountEmailActivity.class);
        assertEquals(oldEmail, text(emailScreen, com.brivinor.yuismart.R.id.tvEmail));
        emailScreen.findViewById(R.id.btnChangeEmail).performClick();
        Activity check = next(emailScreen, AccountChangeEmailActivity.class);
        // With the right password the check screen finishes. Its result lets the e-mail screen go
        // on to the account input screen.
        type(check, R.id.passwordInput, PASSWORD);
        check.findViewById(R.id.nextButton).performClick();
        settle();
        returnTo(emailScreen, check);

        Activity inputAccount = next(emailScreen, AccountInputAccountActivity.class);
        String newEmail = freshEmail();
        type(inputAccount, R.id.for__3, newEmail);
        inputAccount.findViewById(R.id.btnSubmit).performClick();
        settle();
        Activity inputCode = next(inputAccount, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor(newEmail));
        settle();
        returnTo(inputAccount, inputCode);
        // Results go back innermost first: code screen to account input, account input to e-mail
        // screen, e-mail screen to profile. Only then does the profile show the new address.
        returnTo(emailScreen, inputAccount);
        returnTo(profile, emailScreen);

        assertEquals(newEmail, TuyaHomeSdk.getUserInstance().getUser().getEmail());
        assertEquals(newEmail, text(profile, R.id.email));
    }

    @Test
    public void wrongPasswordKeepsTheChangeScreenAndBindsNothing() throws Exception {
        String phone = freshPhone();
        registerAndLogin(phone);
        String email = freshEmail();
        bindEmailInCloud(email);
        Activity check = start(new Intent(RuntimeEnvironment.getApplication(), AccountChangeEmailActivity.class)
                .putExtra("Parcelable", AccountApiFacade.getAccountApi().getUser()));
        // Next is disabled while the password field is empty.
        assertFalse(check.findViewById(R.id.nextButton).isEnabled());
        type(check, R.id.passwordInput, "wrong123");
        started(check);
        check.findViewById(R.id.nextButton).performClick();
        settle();
        assertFalse(check.isFinishing());
        assertEquals("The password is wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(started(check).isEmpty());
        assertEquals(email, TuyaHomeSdk.getUserInstance().getUser().getEmail());
    }

    @Test
    public void changeMobileChecksThePasswordThenBindsTheNewNumber() throws Exception {
        String email = freshEmail();
        registerAndLogin(email);
        Activity profile = profile();
        // For an e-mail account the changeEmail row is hidden, while the phone account in the
        // first test shows it.
        assertFalse(profile.findViewById(R.id.changeEmail).isShown());

        // no number yet: the row goes straight to binding one
        profile.findViewById(R.id.changeMobile).performClick();
        Activity bind = next(profile, AccountInputAccountActivity.class);
        String first = freshPhone();
        type(bind, R.id.for__3, first);
        bind.findViewById(R.id.btnSubmit).performClick();
        settle();
        Activity code = next(bind, AccountInputCodeActivity.class);
        ((PayPwdEditText) code.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor("86-" + first));
        settle();
        // After the code result, the bind screen finishes and hands the number to the profile.
        returnTo(bind, code);
        returnTo(profile, bind);
        assertEquals(first, text(profile, R.id.mobileNumber));

        // a bound number: show it, check the password, bind the new one
        Thread.sleep(450);
        profile.findViewById(R.id.changeMobile).performClick();
        Activity mobile = next(profile, AccountMobileActivity.class);
        // The mobile screen shows the stored form "86-" plus the number, while the profile row
        // shows the bare number.
        assertEquals("86-" + first, text(mobile, R.id.tv_mobile));
        mobile.findViewById(R.id.btn_change_mobile).performClick();
        Activity check = next(mobile, AccountChangeMobileActivity.class);
        type(check, R.id.passwordInput, PASSWORD);
        check.findViewById(R.id.nextButton).performClick();
        settle();
        returnTo(mobile, check);
        Activity inputAccount = next(mobile, AccountInputAccountActivity.class);
        String second = freshPhone();
        type(inputAccount, R.id.for__3, second);
        inputAccount.findViewById(R.id.btnSubmit).performClick();
        settle();
        Activity inputCode = next(inputAccount, AccountInputCodeActivity.class);
        ((PayPwdEditText) inputCode.findViewById(R.id.payPwdEditId)).setText(VerificationOutbox.lastCodeFor("86-" + second));
        settle();
        returnTo(inputAccount, inputCode);
        returnTo(mobile, inputAccount);
        returnTo(profile, mobile);

        // The SDK stores the new number with its "86-" prefix.
        assertEquals("86-" + second, TuyaHomeSdk.getUserInstance().getUser().getMobile());
        assertEquals(second, text(profile, R.id.mobileNumber));
    }

    @Test
    public void deleteAccountShowsTheDateCancelsTheAccountAndReturnsToLogin() throws Exception {
        String phone = freshPhone();
        registerAndLogin(phone);
        String email = freshEmail();
        bindEmailInCloud(email);
        Activity profile = profile();
        profile.findViewById(R.id.deleteAccount).performClick();
        Activity delete = next(profile, AccountDeleteAccountActivity.class);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 7);
        // The expected date is today plus 7 days, in yyyy-MM-dd with the default locale.
        String expected = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(day.getTime());
        assertEquals(expected, text(delete, R.id.DELETE_DATE));

        delete.findViewById(R.id.CONFIRM_BUTTON).performClick();
        settle();
        // Confirming logs the user out and starts LoginMainActivity. After that, neither the phone
        // number nor the bound e-mail can log in.
        assertTrue(started(delete).contains(LoginMainActivity.class.getName()));
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertFalse(canLogIn("86", phone, PASSWORD));
        assertFalse(canLogIn("86", email, PASSWORD));
    }
}
