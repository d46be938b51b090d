/*
 * Drives the add-robot flows end to end through the app's own activities against the cloud SDK.
 * Each test registers and signs in a new account, opens the main screen, and then walks the chain
 * by opening whatever the previous screen started. Before each test, phone() sets the Wi-Fi
 * connection, scan results, Bluetooth and permissions through Robolectric shadows, and joins
 * "HomeNet" at 2437 MHz. Started activities are kept with their controllers so a pause and resume
 * can be replayed later. Results from finished children are handed back to their parents by hand,
 * innermost child first. Further tests check the band, password-length and saved-password rules of
 * the Wi-Fi screen.
 */
package com.brivinor.yuismart.device.ui.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiLinkApActivity;
import com.brivinor.yuismart.device.ui.distribution.nowifi.DeviceNoWifiSettingActivity;
import com.brivinor.yuismart.ui.Main2Activity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.prefs.DevicePrefs;
import app.res3.ViewIds;
import onboarding.PairingGuideFragment;
import onboarding.SimpleGuideFragment;

/**
 * Adding a robot: the Wi-Fi, hotspot, no-Wi-Fi and Bluetooth chains, driven through the app's own
 * screens against the cloud stand-in; the phone's Wi-Fi and Bluetooth are Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePairingTest {
    /**
     * Shared password for every account registered here; it is eight characters long.
     */
    private static final String PASSWORD = "abc12345";
    /**
     * The button id pressed on the dialog the no-Wi-Fi button shows.
     */
    private static final int NEGATIVE = app.resource.ids.ViewIds.negativeId;
    /**
     * The counter is static, so addresses differ across all tests in one JVM. The nanoTime suffix
     * makes clashes with accounts left by earlier runs less likely.
     */
    private static int seq;
    /**
     * start() records each built activity's controller here. comeBack can then pause and resume
     * that same instance.
     */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private Application phone;
    private WifiManager wifi;

    @Before
    public void phone() {
        // Runs before each test. It grants the permissions the pairing screens check, sets
        // location mode to high accuracy, and turns Wi-Fi and Bluetooth on. It then puts the phone
        // on "HomeNet" at 2437 MHz, a 2.4 GHz channel. The logout drops the previous test user's
        // devices.
        phone = RuntimeEnvironment.getApplication();
        shadowOf(phone).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        Settings.Secure.putInt(phone.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        wifi = (WifiManager) phone.getSystemService(Application.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        join("HomeNet", 2437);
        DeviceApiHelper.getDeviceApi().logout();
    }

    // ---- the phone and the user ----

    /** The phone is now on this network. */
    private void join(String ssid, int frequency) {
        // Replaces the phone's current connection with this network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setFrequency(frequency);
        // The network id is the SSID's length, e.g. 7 for "HomeNet" and 8 for "Yui-5A3C". Two
        // names of equal length therefore share an id.
        shadowOf(info).setNetworkId(ssid.length());
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** A Wi-Fi scan finished with these (ssid, frequency) pairs. */
    private void scanned(Object... ssidAndFrequency) {
        // Arguments come in alternating pairs. For example, scanned("Dual", 5180, "Neighbour",
        // 2412) yields two results. An odd count throws ArrayIndexOutOfBoundsException, and a
        // wrong type throws ClassCastException.
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < ssidAndFrequency.length; i += 2) {
            ScanResult result = new ScanResult();
            result.SSID = (String) ssidAndFrequency[i];
            result.frequency = (Integer) ssidAndFrequency[i + 1];
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
        // The broadcast makes any registered scan receiver re-read the results; settle then
        // delivers it.
        phone.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
    }

    /** A fresh account, logged in through the app, on the device home (which makes its home). */
    private Main2Activity signInToHome() {
        // This repeats SocialSeed's registration steps inline, with its own counter.
        String email = "pair" + (++seq) + "x" + System.nanoTime() % 100000 + "@example.com";
        IResultCallback ignore = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        };
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, "", "1", 1, ignore);
        settle();
        TuyaHomeSdk.getUserInstance().registerAccountWithEmail("1", email, PASSWORD, VerificationOutbox.lastCodeFor(email), new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        // The login answer is ignored here. A failed login is not reported until later assertions
        // on the screens fail.
        AccountApiFacade.getAccountApi().login("1", email, PASSWORD, (code, msg, user) -> { });
        settle();
        // Goes through start(), so the main screen's controller is kept like any other screen's.
        return (Main2Activity) start(new Intent(phone, Main2Activity.class));
    }

    /** Names of the robots on the device home. */
    private static List<String> robots(Main2Activity main) {
        // The grid is measured and laid out at 1080x1920 so that RecyclerView creates its rows.
        // Only rows that fit on that screen are read. Rows without a title view are skipped.
        RecyclerView grid = main.findViewById(ViewIds.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(ViewIds.title);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    // ---- screens ----

    private static void settle() {
        // Gives 30 steps of 100 ms of looper time, 3 s in all, with 5 ms real sleeps between
        // steps. Work finishing on other threads can then post back before the final idle runs
        // what is left.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves the activity class named in the intent's component by reflection. An unknown class
     * becomes an AssertionError, and setup() runs create, start and resume.
     */
    private Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.put(controller.get(), controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that parent just started, checking its class. */
    private Activity next(Activity parent, Class<?> expected) {
        // The peek checks the for-result queue without consuming it. If that queue holds an
        // intent, it is taken; otherwise the plain started-activity queue is used. A screen that
        // started one of each is therefore followed into its for-result child first.
        Intent intent = shadowOf(parent).peekNextStartedActivityForResult() != null
                ? shadowOf(parent).getNextStartedActivityForResult().intent
                : shadowOf(parent).getNextStartedActivity();
        assertNotNull("nothing started by " + parent.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Hands the finished child's result back to its parent, as the system does; returns the code. */
    private static int returnTo(Activity parent, Activity child) {
        // The child must already be finishing. Its result code and data are delivered to the
        // parent with the child's own intent, so the parent sees the answer to that request. The
        // code is returned, e.g. RESULT_OK (-1), or -2 in the failure test.
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        int code = shadowOf(child).getResultCode();
        shadowOf(parent).receiveResult(child.getIntent(), code, shadowOf(child).getResultIntent());
        settle();
        return code;
    }

    /** The user leaves the app (to the system's Wi-Fi settings) and comes back. */
    private void comeBack(Activity activity) {
        // Only activities opened through start() have a controller. Any other activity makes
        // controllers.get return null, and the call throws.
        controllers.get(activity).pause().resume();
        settle();
    }

    private static void click(Activity activity, int id) {
        try {
            Thread.sleep(420); // the screens drop taps closer than 400 ms
        } catch (InterruptedException ignored) {
        }
        // A missing view id throws NullPointerException here, not an assertion failure.
        activity.findViewById(id).performClick();
        settle();
    }

    /**
     * setText fires the field's text watchers, which is what enables or disables buttons in the
     * rule tests.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The model screen and the home Wi-Fi screen for a model, as the home's add button opens them. */
    private DeviceSettingWifiActivity wifiStep(Main2Activity main, int model) {
        // The home's add button opens the model picker. The given model's row then opens the Wi-Fi
        // screen, and each hop is checked by next().
        click(main, ViewIds.addDeviceButton);
        Activity models = next(main, DeviceYuiSelectModelActivity.class);
        click(models, model);
        return (DeviceSettingWifiActivity) next(models, DeviceSettingWifiActivity.class);
    }

    /** Walks the two guide pages of the AP guide; the last one fetches a pairing token. */
    private static void throughApGuide(Activity guide) {
        // Both pages are passed with the same button id, each tap spaced by click's wait.
        click(guide, ViewIds.confirmButton);
        click(guide, ViewIds.confirmButton);
    }

    /** The activation screen finishes adding the robot; the user taps done. */
    private static void done(Activity activation) {
        // The done button must be visible and the progress text must read "100" before it is
        // tapped.
        assertEquals(View.VISIBLE, activation.findViewById(ViewIds.done_button).getVisibility());
        assertEquals("100", text(activation, ViewIds.progress_text));
        click(activation, ViewIds.done_button);
    }

    // ---- jobs ----

    @Test
    public void hotspotPairingAddsTheNamedRobotToTheHomeAndClosesTheChain() {
        Main2Activity main = signInToHome();
        // Confirms the new home starts empty, so the later name list shows only this robot.
        assertEquals(0, robots(main).size());

        DeviceSettingWifiActivity wifiStep = wifiStep(main, ViewIds.modelMax);
        // the phone's 2.4 GHz network is filled in
        assertEquals("HomeNet", text(wifiStep, ViewIds.et_wifi_name));
        type(wifiStep, ViewIds.et_pwd, "homepass1");
        click(wifiStep, ViewIds.btn_guide);

        // Wrong or missing activities fail inside next() with the expected class name.
        Activity guide = next(wifiStep, DeviceA8ApGuideActivity.class);
        throughApGuide(guide);
        Activity hotspot = next(guide, DeviceSelectDeviceByApActivity.class);
        assertEquals(View.VISIBLE, hotspot.findViewById(ViewIds.guideView).getVisibility());
        // Nothing may start before the phone joins the robot's hotspot.
        assertNull(shadowOf(hotspot).peekNextStartedActivityForResult());

        // the user joins the robot's hotspot in the system settings and comes back
        click(hotspot, ViewIds.wifiSettingsButton);
        // The phone joins the robot's network at 2412 MHz while the hotspot screen is paused. The
        // resume then lets that screen see the new connection and start activation.
        join("Yui-5A3C", 2412);
        comeBack(hotspot);
        Activity activation = next(hotspot, DeviceApDistributionActivity.class);
        // The home password typed on the first screen is carried through the chain as the
        // "wifiPwd" extra.
        assertEquals("homepass1", activation.getIntent().getStringExtra("wifiPwd"));
        done(activation);

        // Results go back innermost first: activation to hotspot, hotspot to guide, guide to Wi-Fi
        // screen. Each parent passes RESULT_OK on by finishing, which the next returnTo requires.
        assertEquals(Activity.RESULT_OK, returnTo(hotspot, activation));
        assertEquals(Activity.RESULT_OK, returnTo(guide, hotspot));
        assertEquals(Activity.RESULT_OK, returnTo(wifiStep, guide));
        assertTrue(guide.isFinishing() && wifiStep.isFinishing());
        // The robot is listed under its model's name, and the home password is now saved for
        // "HomeNet".
        assertEquals(Arrays.asList("YUI S7 Max"), robots(main));
        assertEquals("homepass1", DevicePrefs.getInstance().getWifiPassword("HomeNet"));
    }

    @Test
    public void failedActivationShowsWhyAndConfirmGoesBackToRetry() {
        signInToHome();
        // a token the cloud never issued (or one already used)
        Intent intent = new Intent(phone, DeviceApDistributionActivity.class)
                .putExtra("wifiSsid", "HomeNet").putExtra("wifiPwd", "homepass1").putExtra("token", "tk-used")
                .putExtra("modelName", "YUI S7");
        // The activation screen is started alone, with its extras built by hand, so its failure
        // screen is the only thing it starts.
        Activity activation = start(intent);
        Activity fail = next(activation, DeviceActivatorFailActivity.class);
        // The failure screen shows the cloud's reason for the rejected token.
        assertEquals("The pairing token is invalid or used.", text(fail, ViewIds.failMessage));
        assertNotEquals(View.VISIBLE, activation.findViewById(ViewIds.done_button).getVisibility());

        click(fail, ViewIds.manualButton);
        // The manual button starts a web screen, checked by class name since that class belongs to
        // another module.
        assertEquals("com.brivinor.lib.web.WebMainWebActivity", shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        click(fail, ViewIds.confirmButton);
        // Confirm finishes the failure screen with code -2. Once the activation screen receives
        // it, it finishes with the same code.
        assertEquals(-2, returnTo(activation, fail));
        assertEquals(-2, shadowOf(activation).getResultCode());
        assertTrue(activation.isFinishing());
    }

    @Test
    public void aRobotGivenNoNetworkNameNeverComesOnlineAndTheFailureScreenSaysSo() {
        Main2Activity main = signInToHome();
        // the phone's network hides its name, so the user fills the name in: a blank one
        join("<unknown ssid>", 2437);
        DeviceSettingWifiActivity wifiStep = wifiStep(main, ViewIds.modelMax);
        // A single space is typed as the network name, and the flow still reaches activation.
        type(wifiStep, ViewIds.et_wifi_name, " ");
        type(wifiStep, ViewIds.et_pwd, "homepass1");
        click(wifiStep, ViewIds.btn_guide);
        Activity guide = next(wifiStep, DeviceA8ApGuideActivity.class);
        throughApGuide(guide);
        Activity hotspot = next(guide, DeviceSelectDeviceByApActivity.class);
        click(hotspot, ViewIds.wifiSettingsButton);
        join("Yui-5A3C", 2412);
        comeBack(hotspot);
        Activity activation = next(hotspot, DeviceApDistributionActivity.class);

        // the activator waits for the robot until its timeout
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // settle delivers what the timeout posted; the failure screen then shows the
        // activatorError1006 string.
        settle();
        Activity fail = next(activation, DeviceActivatorFailActivity.class);
        assertEquals(phone.getString(com.brivinor.yuismart.R.string.activatorError1006), text(fail, ViewIds.failMessage));
        // The home stays empty because the robot never came online.
        assertEquals(0, robots(main).size());
    }

    @Test
    public void withoutWifiTheRobotJoinsThroughItsHotspot() {
        Main2Activity main = signInToHome();
        DeviceSettingWifiActivity wifiStep = wifiStep(main, ViewIds.modelPlus);
        // The no-Wi-Fi button shows a dialog. Pressing the NEGATIVE button on it leads to the
        // no-Wi-Fi settings screen.
        click(wifiStep, ViewIds.btn_no_wifi);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(NEGATIVE).performClick();
        settle();

        Activity noWifi = next(wifiStep, DeviceNoWifiSettingActivity.class);
        // The network the robot should use is typed by hand, since the phone offers none.
        type(noWifi, ViewIds.ssidInput, "FarmNet");
        type(noWifi, ViewIds.passwordInput, "farmpass1");
        click(noWifi, ViewIds.nextButton);
        Activity guide = next(noWifi, DeviceA8ApGuideActivity.class);
        throughApGuide(guide);
        // After the same AP guide, this chain opens the link screen instead of the hotspot screen.
        Activity linkAp = next(guide, DeviceNoWifiLinkApActivity.class);

        click(linkAp, ViewIds.settingsButton);
        join("Yui-77B1", 2412);
        comeBack(linkAp);
        Activity activation = next(linkAp, DeviceApDistributionActivity.class);
        // The activation screen is told it runs in the no-Wi-Fi chain.
        assertTrue(activation.getIntent().getBooleanExtra("noWifiAction", false));
        done(activation);

        // Four results go back, from innermost to outermost, ending at the Wi-Fi screen.
        assertEquals(Activity.RESULT_OK, returnTo(linkAp, activation));
        assertEquals(Activity.RESULT_OK, returnTo(guide, linkAp));
        assertEquals(Activity.RESULT_OK, returnTo(noWifi, guide));
        assertEquals(Activity.RESULT_OK, returnTo(wifiStep, noWifi));
        assertTrue(wifiStep.isFinishing());
        assertEquals(Arrays.asList("YUI S7 Plus"), robots(main));
        // The typed password is saved under the typed network's name.
        assertEquals("farmpass1", DevicePrefs.getInstance().getWifiPassword("FarmNet"));
    }

    @Test
    public void bluetoothPairingFindsTheWaitingRobotAndAddsIt() {
        Main2Activity main = signInToHome();
        // the A5 guide as the no-Wi-Fi screen opens it for an A5 robot
        Activity guide = start(new Intent(phone, DeviceA5GuideActivity.class)
                .putExtra("wifiSsid", "HomeNet").putExtra("wifiPwd", "homepass1").putExtra("model", 1));
        // Bluetooth and location are on: two pages, then the token
        click(guide, ViewIds.NEXT_BUTTON);
        // Two taps pass the guide pages and fetch the token before the device picker starts.
        click(guide, ViewIds.NEXT_BUTTON);
        Activity pick = next(guide, DeviceA5SelectDeviceByBluetoothActivity.class);

        assertEquals(View.VISIBLE, pick.findViewById(ViewIds.DEVICES_VIEW).getVisibility());
        RecyclerView list = pick.findViewById(ViewIds.DEVICE_LIST);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Exactly one robot is found, and its row title begins with "Robot ".
        assertEquals(1, list.getChildCount());
        TextView found = list.getChildAt(0).findViewById(ViewIds.TITLE_VIEW);
        assertTrue(found.getText().toString(), found.getText().toString().startsWith("Robot "));
        // The row is clicked directly rather than through click(), so the tap gap is waited for
        // here.
        try {
            Thread.sleep(420);
        } catch (InterruptedException ignored) {
        }
        found.performClick();
        settle();

        Activity activation = next(pick, DeviceBluetoothDistributionActivity.class);
        done(activation);
        // Two results go back: activation to picker, then picker to guide.
        assertEquals(Activity.RESULT_OK, returnTo(pick, activation));
        assertEquals(Activity.RESULT_OK, returnTo(guide, pick));
        assertTrue(guide.isFinishing());

        List<String> robots = robots(main);
        assertEquals(1, robots.size());
        // The paired robot's name starts with "YUI S7 ", as checked on the device home.
        assertTrue(robots.get(0), robots.get(0).startsWith("YUI S7 "));
    }

    @Test
    public void guidePagesOpenFromTheHotspotAndBluetoothScreens() {
        signInToHome();
        // Model 0 gives a two-page SimpleGuideFragment, and model 1 a three-page
        // PairingGuideFragment.
        Intent intent = new Intent(phone, DeviceSelectDeviceByApActivity.class).putExtra("token", "tk").putExtra("model", 0);
        DeviceSelectDeviceByApActivity hotspot = (DeviceSelectDeviceByApActivity) start(intent);
        click(hotspot, ViewIds.nextLink);
        assertEquals(2, pages(hotspot.getDialog(SimpleGuideFragment.class)));

        DeviceSelectDeviceByApActivity other = (DeviceSelectDeviceByApActivity) start(intent.putExtra("model", 1));
        click(other, ViewIds.nextLink);
        assertEquals(3, pages(other.getDialog(PairingGuideFragment.class)));

        // The guide link shows a separate dialog, read as the latest one shown.
        click(other, ViewIds.guideLink);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Turn on the robot's hotspot", ((TextView) sheet.findViewById(ViewIds.titleText)).getText().toString());

        DeviceA5SelectDeviceByBluetoothActivity pick = (DeviceA5SelectDeviceByBluetoothActivity) start(
                new Intent(phone, DeviceA5SelectDeviceByBluetoothActivity.class).putExtra("token", "tk"));
        // On the Bluetooth picker, the mode button shows a two-page PairingGuideFragment.
        click(pick, ViewIds.BLUETOOTH_MODE_BUTTON);
        assertEquals(2, pages(pick.getDialog(PairingGuideFragment.class)));
    }

    /** Number of guide pages a guide dialog shows, checking the first page's text. */
    private static int pages(Fragment dialog) {
        // The pager must have laid out its first page for its text to be read. The returned count
        // comes from the adapter, not from the pager's children.
        assertNotNull(dialog);
        ViewPager pager = dialog.getView().findViewById(ViewIds.viewPagerId);
        TextView first = pager.getChildAt(0).findViewById(com.brivinor.yuismart.R.id.guideStepText);
        assertEquals("Turn on the robot and keep it near the phone.", first.getText().toString());
        return pager.getAdapter().getCount();
    }

    // ---- rules ----

    @Test
    public void onlyA24GhzNetworkGoesOnToTheGuide() {
        Main2Activity main = signInToHome();
        // 5180 MHz is a 5 GHz channel, so the joined network alone does not pass the band check.
        join("Dual", 5180);
        DeviceSettingWifiActivity wifiStep = wifiStep(main, ViewIds.modelS7);
        assertEquals("Dual", text(wifiStep, ViewIds.et_wifi_name));
        type(wifiStep, ViewIds.et_pwd, "dualpass1");

        // only the 5 GHz band of this name is in reach
        scanned("Dual", 5180, "Neighbour", 2412);
        click(wifiStep, ViewIds.btn_guide);
        // With only the 5 GHz "Dual" in the scan, the screen refuses with a toast and starts
        // nothing.
        assertEquals("5 GHz Wi-Fi is not supported. Choose a 2.4 GHz network.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wifiStep).peekNextStartedActivityForResult());

        // the router also sends the name on 2.4 GHz
        scanned("Dual", 5180, "Dual", 2437);
        // Once the scan also lists "Dual" at 2437 MHz, the guide opens for the chosen model.
        click(wifiStep, ViewIds.btn_guide);
        Intent guide = shadowOf(wifiStep).getNextStartedActivityForResult().intent;
        assertEquals(DeviceA8ApGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("YUI S7", guide.getStringExtra("modelName"));
    }

    @Test
    public void aWifiPasswordUnderEightCharactersKeepsNextOff() {
        DeviceSettingWifiActivity wifiStep = wifiStep(signInToHome(), ViewIds.modelS7);
        // "abc" has 3 characters and leaves Next off; "abcdefgh" has 8 and turns it on.
        type(wifiStep, ViewIds.et_pwd, "abc");
        assertFalse(wifiStep.findViewById(ViewIds.btn_guide).isEnabled());
        type(wifiStep, ViewIds.et_pwd, "abcdefgh");
        assertTrue(wifiStep.findViewById(ViewIds.btn_guide).isEnabled());
    }

    @Test
    public void theSavedPasswordOfTheJoinedNetworkIsFilledIn() {
        Main2Activity main = signInToHome();
        // what finished pairings saved
        DevicePrefs.getInstance().setWifiPassword("CafeNet", "cafepass1");
        DevicePrefs.getInstance().setWifiPassword("OfficeNet", "officepass1");
        // Joining "CafeNet" fills in the password saved for it when the screen opens.
        join("CafeNet", 2412);
        DeviceSettingWifiActivity wifiStep = wifiStep(main, ViewIds.modelS7);
        assertEquals("cafepass1", text(wifiStep, ViewIds.et_pwd));

        join("OfficeNet", 2462);
        // On resume, the screen re-reads the joined network and refills both fields.
        comeBack(wifiStep);
        assertEquals("OfficeNet", text(wifiStep, ViewIds.et_wifi_name));
        assertEquals("officepass1", text(wifiStep, ViewIds.et_pwd));

        join("GuestNet", 2462);
        comeBack(wifiStep);
        assertEquals("GuestNet", text(wifiStep, ViewIds.et_wifi_name));
        // A network with no saved password leaves the password field empty, while the name field
        // stays disabled.
        assertEquals("", text(wifiStep, ViewIds.et_pwd));
        assertFalse(wifiStep.findViewById(ViewIds.et_wifi_name).isEnabled());
    }
}
