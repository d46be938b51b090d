/*
 * Checks the About screen with Robolectric: the shown version, the update check against
 * AppServiceStandIn, the two legal links that start WebMainWebActivity, and the developer-mode
 * toggle driven by taps on hc. The np label compares the version bean held in SystemInfo with the
 * installed version, so tests set that bean before opening the screen. The update test instead
 * clears it and lets a click on dk request /app/version and show an UpdateConfirmDialog. Developer
 * mode is read back through UserSession's push flag, which the taps flip.
 */
package com.brivinor.yuismart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.web.WebMainWebActivity;
import com.brivinor.yuismart.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.core2.AppContext;
import app.session3.SystemInfo;
import app.session3.UserSession;
import app.update.UpdateConfirmDialog;
import livirobo.service.AppServiceStandIn;

/** About: version, update check, the legal pages in the in-app web page, the developer taps. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Before
    public void setUp() {
        // Each test has its own Application; the app keeps the first one it saw (once per process).
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private static Activity about() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Idling the main looper lets work posted during start-up run, so labels are in place
        // before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int times) {
        for (int i = 0; i < times; i++) {
            // Each call is one click on hc, made back to back, so a run of taps stays well inside
            // the one-second gap that aSlowTapStartsTheCountAgain relies on.
            activity.findViewById(R.id.hc).performClick();
        }
    }

    private static LiviroboVersionBean version(int vCode) {
        // vCode is the only field the tests vary, and vName follows it, so version(2) gives the
        // name 1.2.
        LiviroboVersionBean bean = new LiviroboVersionBean();
        bean.setvCode(vCode);
        bean.setvMinCode(1);
        bean.setvName("1." + vCode);
        bean.setDesc("Fixes");
        bean.setDownloadUrl("http://127.0.0.1/app.apk");
        return bean;
    }

    @Test
    public void showsTheVersionAndChecksTheServiceForANewOne() throws Exception {
        AppServiceStandIn.start();
        AppServiceStandIn.setLatestVersion(version(2)); // the manifest's versionCode is 1
        // With no known bean, np starts empty, so any later text on it can only come from the
        // check.
        SystemInfo.getInstance().setVersionBean(null);

        Activity activity = about();
        assertEquals("1.0", text(activity, R.id.nw));
        assertEquals("", text(activity, R.id.np));
        // The request count before the click marks where the check's request lands in the log.
        int before = AppServiceStandIn.getRequests().size();
        activity.findViewById(R.id.dk).performClick();
        // The request is made off the main looper, so this polls up to 100 times at 20 ms, about
        // two seconds, until it is logged.
        for (int i = 0; i < 100 && AppServiceStandIn.getRequests().size() <= before; i++) {
            Thread.sleep(20);
        }
        // Ten rounds of a 30 ms sleep and a looper idle give the reply time to arrive and its
        // callback time to show the dialog and relabel np.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // get(before) is the first request made after the click.
        assertTrue(AppServiceStandIn.getRequests().get(before).startsWith("/app/version?"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateConfirmDialog);
        assertTrue(dialog.isShowing());
        assertEquals("New version available", text(activity, R.id.np));
    }

    @Test
    public void theLabelSaysWhetherTheKnownVersionIsNewer() {
        SystemInfo.getInstance().setVersionBean(version(2));
        // Each about() opens a fresh screen that reads the bean set just before: vCode 2, above
        // the installed 1, gives the newer text, and an equal 1 gives the latest text.
        assertEquals("New version available", text(about(), R.id.np));
        SystemInfo.getInstance().setVersionBean(version(1));
        assertEquals("You have the latest version", text(about(), R.id.np));
    }

    @Test
    public void legalPagesOpenInTheInAppWebPage() {
        Activity activity = about();
        // dm and di each start WebMainWebActivity with title, loadUrl and showTitle extras, and
        // the page address is expected to be https.
        activity.findViewById(R.id.dm).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebMainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("User agreement", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("loadUrl").startsWith("https://"));
        assertTrue(page.getBooleanExtra("showTitle", false));

        // A new screen is opened so getNextStartedActivity sees only the second click's intent.
        activity = about();
        activity.findViewById(R.id.di).performClick();
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebMainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Privacy policy", page.getStringExtra("title"));
    }

    @Test
    public void quickTapsOnTheLogoToggleDeveloperModeOnce() {
        UserSession.getInstance().setPushEnabled(false);
        Activity activity = about();
        // Five quick taps change nothing; the sixth turns developer mode on.
        tap(activity, 5);
        assertFalse(UserSession.getInstance().isPushEnabled());
        tap(activity, 1);
        assertTrue(UserSession.getInstance().isPushEnabled());
        assertEquals("You are now a developer!", ShadowToast.getTextOfLatestToast());
        // Once per screen: more taps change nothing until the screen is opened again.
        tap(activity, 6);
        assertTrue(UserSession.getInstance().isPushEnabled());

        // A fresh screen allows the toggle again, and six taps now turn the flag back off.
        activity = about();
        tap(activity, 6);
        assertFalse(UserSession.getInstance().isPushEnabled());
        assertEquals("You are turned off developer mode!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlowTapStartsTheCountAgain() throws Exception {
        UserSession.getInstance().setPushEnabled(false);
        Activity activity = about();
        tap(activity, 5);
        Thread.sleep(1100); // more than a second after the last counted tap (wall clock)
        tap(activity, 1); // resets the count without counting itself
        assertFalse(UserSession.getInstance().isPushEnabled());
        // After the reset, six taps are needed again, which shows the slow tap added nothing to
        // the count.
        tap(activity, 5);
        assertFalse(UserSession.getInstance().isPushEnabled());
        tap(activity, 1);
        assertTrue(UserSession.getInstance().isPushEnabled());
    }
}
