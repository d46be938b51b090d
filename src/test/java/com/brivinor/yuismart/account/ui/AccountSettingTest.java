/*
 * Robolectric tests that build the account settings activity, click its rows and then check files,
 * labels, started services and activities, broadcasts and toasts. Before each test, setUp points
 * the app at the test Application and puts a United States country (+1) in the session. If the SDK
 * reports no login, setUp also registers and logs in a new e-mail account, so each test starts
 * logged in even after the log-out test. settle() runs the main looper in small timed steps with
 * short real sleeps between them. pause() spaces row clicks past the screen's 400 ms click guard.
 */
package com.brivinor.yuismart.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.brivinor.lib.web.CleanWebCacheService;
import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.LoginMainActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.api.AccountApiFacade;
import app.api.PushApiHelper;
import app.bean.Country;
import app.core2.AppContext;
import app.log.Logger2;
import app.parcel.LogFiles;
import app.session3.UserSession;
import logupload.LogUploadStandIn;

/** The settings screen: cache, log recording and upload, clear logs, log out, the push row. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    /**
     * Twenty rounds of 50 ms advance the looper clock by one second in all, with about 100 ms of
     * real sleep between rounds. The final idle() then runs whatever those rounds posted.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's rows ignore a click that comes within 400 ms (wall clock) of the last one. */
    private static void pause() throws InterruptedException {
        // 450 ms clears the 400 ms guard with a 50 ms margin. Because the guard reads the wall
        // clock, this must be a real sleep and not a looper advance.
        Thread.sleep(450);
    }

    private static Activity settings() {
        // setup() takes the activity through create, start and resume. settle() then lets the work
        // the screen posts at startup finish before a test reads its views.
        Activity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A no-op callback for SDK calls whose outcome is checked some other way, such as by reading
     * the verification outbox or the login state.
     */
    private static final IResultCallback IGNORE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /** Registers a fresh e-mail account in the cloud stand-in and logs in with it through the app. */
    private static void registerAndLogin() {
        String account = "set" + System.nanoTime() % 1000000 + "@example.com";
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(account, "", "1", 1, IGNORE);
        settle();
        TuyaHomeSdk.getUserInstance().registerAccountWithPhone("1", account, "abc12345", VerificationOutbox.lastCodeFor(account), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        final boolean[] done = new boolean[1];
        // Logs in through the app's own facade rather than the SDK. The callback only records
        // whether a user came back, and the assert after settle() fails setUp if none did.
        AccountApiFacade.getAccountApi().login("1", account, "abc12345", (code, msg, user) -> done[0] = user != null);
        settle();
        assertTrue(done[0]);
    }

    @Before
    public void setUp() {
        // Each test has its own Application; the app keeps the first one it saw (once per process).
        AppContext.init(RuntimeEnvironment.getApplication());
        Country usa = new Country();
        usa.setCode("1");
        usa.setDialCode("+1");
        usa.setAreaName("United States");
        UserSession.getInstance().setDeviceInfo(usa);
        // Login state lasts across tests in the process, so an account is registered only when the
        // previous test left the session logged out.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            registerAndLogin();
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheAndAsksTheWebModuleToCleanItsOwn() throws Exception {
        Activity activity = settings();
        // Writes 4096 bytes into the cache directory so the clear has something to delete and the
        // size label has something to drop to "0B".
        File junk = new File(activity.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        activity.findViewById(R.id.tv_cache_size).performClick();
        settle();
        assertFalse(junk.exists());
        assertEquals("0B", text(activity, R.id.tv_cache_size));
        // Clearing the cache must also start the web module's clean service. Its intent is taken
        // here and run by hand below.
        Intent service = shadowOf(activity).getNextStartedService();
        assertNotNull(service);
        assertEquals(CleanWebCacheService.class.getName(), service.getComponent().getClassName());

        // The service cleans the WebView cache and answers with its broadcast, which the screen
        // takes once: its receiver is gone afterwards.
        Robolectric.buildService(CleanWebCacheService.class, service).create();
        // 600 ms of looper time lets the service's broadcast reach the screen's receiver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        // Only the last recorded broadcast is checked, because earlier tests in the process may
        // have sent others.
        assertEquals("com.brivinor.lib.web.CleanWebCacheBroadcast", sent.get(sent.size() - 1).getAction());
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(
                new Intent("com.brivinor.lib.web.CleanWebCacheBroadcast")).isEmpty());
    }

    @Test
    public void recordedLogsAreUploadedToTheLogServiceAndCanBeCleared() throws Exception {
        LogUploadStandIn.start();
        Activity activity = settings();
        // With no saved logs there is nothing to pick: a toast, no dialog.
        activity.findViewById(R.id.tv_clear_logs).performClick();
        settle();
        // The clear-logs click just before falls inside the 400 ms guard window, so the upload
        // click would be dropped without this wait.
        pause();
        activity.findViewById(R.id.item_upload_logs).performClick();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("No saved logs", ShadowToast.getTextOfLatestToast());

        SwitchCompat logSwitch = activity.findViewById(R.id.switch_log);
        logSwitch.setChecked(true);
        assertTrue(LogFiles.getInstance().isLogging());
        Logger2.logErrorMessage("robot lost on the stairs");
        // Six seconds of looper time gives the logger time to put the message into a saved log
        // file before the upload dialog lists the files.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        pause();
        activity.findViewById(R.id.item_upload_logs).performClick();
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The name is read from index 0 of the file list, the same index the dialog item click
        // picks, so it can be compared with what was uploaded.
        String fileName = LogFiles.getInstance().listLogFiles()[0];
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The upload finishes off the main thread, so this polls for up to 2 s of real time (100
        // checks × 20 ms) before asserting.
        for (int i = 0; i < 100 && LogUploadStandIn.getUploads().isEmpty(); i++) {
            Thread.sleep(20);
        }
        settle();
        LogUploadStandIn.Upload upload = LogUploadStandIn.getUploads().get(0);
        assertEquals("android", upload.product);
        assertEquals(new File(fileName).getName(), upload.fileNames.get(0));
        assertTrue(upload.contents.get(0).contains("robot lost on the stairs"));
        assertEquals("Upload succeeded!", ShadowToast.getTextOfLatestToast());
        // Recording was on before the upload, so it is on again afterwards.
        assertTrue(LogFiles.getInstance().isLogging());

        pause();
        activity.findViewById(R.id.tv_clear_logs).performClick();
        settle();
        assertEquals("Clear Logs (0B)", text(activity, R.id.tv_clear_logs));
        // Recording is switched off again so later tests start with logging stopped.
        logSwitch.setChecked(false);
        assertFalse(LogFiles.getInstance().isLogging());
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheLoginScreen() {
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        Activity activity = settings();
        activity.findViewById(R.id.item_logout).performClick();
        settle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushRowsFollowPushSupportAndTheDeveloperFlag() {
        // Push visibility is fixed when the screen is built, so a new activity is made after each
        // change to the flag.
        UserSession.getInstance().setPushEnabled(false);
        Activity activity = settings();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_push).getVisibility());
        UserSession.getInstance().setPushEnabled(true);
        activity = settings();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_push).getVisibility());
        // The message-setting row follows havePush() on the push API, so the expected visibility
        // is read from that same call.
        int row = PushApiHelper.getPushApi().havePush() ? View.VISIBLE : View.GONE;
        assertEquals(row, activity.findViewById(R.id.item_message_setting).getVisibility());
    }
}
