/*
 * Checks the main screen's account drawer for a freshly registered user, and that the account
 * screens and the model picker open and start the right next screen. Each test first calls signIn,
 * which registers a new e-mail account through SocialSeed and logs it in through the app's account
 * API. Activities are then built with Robolectric, and settle drains the main looper before any
 * view is read. Row clicks are checked by taking the next started intent from the host activity's
 * shadow; the target screen itself is not launched.
 */
package com.brivinor.yuismart.account.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinor.lib.view.TitleNavigationView;
import com.brivinor.yuismart.R;
import com.brivinor.yuismart.account.ui.AccountDeviceShareActivity;
import com.brivinor.yuismart.account.ui.AccountHelpFeedbackActivity;
import com.brivinor.yuismart.account.ui.AccountMessageActivity;
import com.brivinor.yuismart.account.ui.AccountSettingActivity;
import com.brivinor.yuismart.account.ui.AccountUserInfoActivity;
import com.brivinor.yuismart.device.ui.distribution.DeviceSettingWifiActivity;
import com.brivinor.yuismart.device.ui.distribution.DeviceYuiSelectModelActivity;
import com.brivinor.yuismart.ui.AboutUsActivity;
import com.brivinor.yuismart.ui.Main2Activity;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import com.brivinor.yuismart.account.ui.SocialSeed;
import app.res.ResIdsDrawable;
import app.res3.ViewIds;

/**
 * The account drawer in the main screen, for a user signed in against the cloud stand-in, and the
 * screens its rows and the home's add button open.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMyHomeFragmentTest {
    /**
     * SocialSeed.settle idles the main looper 25 times for 100 ms each, with short real sleeps
     * between steps. This lets callbacks posted by the SDK and by the screens run before the
     * assertions read views.
     */
    private static void settle() {
        SocialSeed.settle();
    }

    /** A fresh account, signed in through the app's account API. */
    private static String signIn() {
        // Registration must come first because appLogin asserts that the login answer is "ok". An
        // unknown address fails the test there, before any screen opens.
        String email = SocialSeed.register();
        SocialSeed.appLogin(email);
        return email;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() drives create, start and resume. settle then lets the screen's asynchronous
        // loads arrive.
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    /** Clicks a view (past the shared click throttle) and returns the class the click started. */
    private static String clickAndGetStarted(Activity host, View view) throws InterruptedException {
        // The real 450 ms wait keeps successive taps apart. Without it, a throttled row can ignore
        // the click, and the assertion below reports that nothing was started.
        Thread.sleep(450);
        view.performClick();
        settle();
        // getNextStartedActivity removes the intent from the host's queue, so each call sees only
        // what this click started. On null, the message names the clicked view by its resource
        // entry name.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started by " + view.getResources().getResourceEntryName(view.getId()), started);
        return started.getComponent().getClassName();
    }

    @Test
    public void drawerShowsTheUserAndEachRowStartsItsScreen() throws Exception {
        String email = signIn();
        Main2Activity main = open(Main2Activity.class);
        String shown = ((TextView) main.findViewById(ResIdsDrawable.V)).getText().toString();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // Computes the expected text the same way from the SDK's current user: the nickname, or
        // the username when the nickname is null or empty.
        String expected = user.getNickName() == null || user.getNickName().isEmpty() ? user.getUsername() : user.getNickName();
        assertEquals(expected, shown);
        // Without this check, the equality above would also pass when both texts are empty.
        assertTrue(shown.length() > 0);

        // Each row is clicked on the same main activity in turn. Because every click consumes its
        // own intent, a wrong mapping shows up as a different class name.
        assertEquals(AccountUserInfoActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.o)));
        assertEquals(AccountMessageActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.my_messages)));
        assertEquals(AccountDeviceShareActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.d0)));
        assertEquals(AccountHelpFeedbackActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.N)));
        assertEquals(AboutUsActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.B)));
        assertEquals(AccountSettingActivity.class.getName(), clickAndGetStarted(main, main.findViewById(ResIdsDrawable.c0)));
        // the row with the empty branch stays hidden
        assertEquals(View.GONE, main.findViewById(ResIdsDrawable.T).getVisibility());
    }

    @Test
    public void messageShareHelpAndModelScreensStart() throws Exception {
        signIn();

        AccountMessageActivity messages = open(AccountMessageActivity.class);
        assertFalse(messages.isFinishing());
        assertEquals(3, ((ViewGroup) messages.findViewById(ResIdsDrawable.navView)).getChildCount());
        // the "Mode" default opens the second page
        assertTrue(((ViewGroup) messages.findViewById(ResIdsDrawable.navView)).getChildAt(1).isSelected());

        AccountDeviceShareActivity share = open(AccountDeviceShareActivity.class);
        assertFalse(share.isFinishing());
        // The tab titles are read by child position, index 0 and 1, so their order is part of what
        // is checked.
        TitleNavigationView tabs = share.findViewById(ResIdsDrawable.TAB_LAYOUT);
        assertEquals("My devices", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Shared with me", ((TextView) tabs.getChildAt(1)).getText().toString());

        AccountHelpFeedbackActivity help = open(AccountHelpFeedbackActivity.class);
        assertFalse(help.isFinishing());
        assertEquals("Help and feedback", ((TextView) help.findViewById(R.id.tvTitle)).getText().toString());

        // The model picker is opened directly, not from the drawer. The plus model's row starts
        // the Wi-Fi screen for a result, so the intent is read from the for-result queue.
        DeviceYuiSelectModelActivity models = open(DeviceYuiSelectModelActivity.class);
        assertFalse(models.isFinishing());
        Thread.sleep(450);
        models.findViewById(ViewIds.modelPlus).performClick();
        settle();
        Intent wifi = shadowOf(models).getNextStartedActivityForResult().intent;
        assertEquals(DeviceSettingWifiActivity.class.getName(), wifi.getComponent().getClassName());
        // The chosen model travels to the Wi-Fi screen as the "modelName" extra.
        assertEquals("YUI S7 Plus", wifi.getStringExtra("modelName"));
    }
}
