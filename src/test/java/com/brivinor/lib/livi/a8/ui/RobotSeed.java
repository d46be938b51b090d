package com.brivinor.lib.livi.a8.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity;
import com.brivinor.yuismart.ui.Main2Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.res3.ViewIds;
import app.device2.DeviceBean2;
import app.session3.DeviceManager;

import com.brivinor.yuismart.account.ui.SocialSeed;

/**
 * Seeds the cloud stand-in through its own calls (an account, a paired robot), lets the main
 * screens open the robot as the app does.
 */
public final class RobotSeed {
    /** Every screen opened through the seed, closed by closeRobot so no pending wait of one test runs in the next. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private RobotSeed() {
    }

    public static void settle() {
        SocialSeed.settle();
    }

    /**
     * A fresh user signed in through the app with one robot paired into the home, as the cloud
     * knows it; returns the robot's device id.
     */
    public static String pairedRobot() {
        // Screens left open by an earlier test stop controlling their robot first; then the
        // app's own logout path for the device side drops that test's homes and list.
        closeRobot();
        SocialSeed.appLogin(SocialSeed.register());
        return SocialSeed.pairRobot().getDevId();
    }

    /** Taps the robot's card on the device home (which passes it on as "LiviDeviceBean"); returns the robot screen. */
    public static DeviceRobotActivity robotScreen(String devId) {
        Main2Activity main = start(Main2Activity.class, new Intent());
        DeviceBean2 robot = DeviceManager.getInstance().findDevice(devId);
        assertNotNull("the home did not list the robot", robot);
        click(row(main.findViewById(ViewIds.recyclerView), ViewIds.title, robot.getName()));
        return follow(main, DeviceRobotActivity.class);
    }

    /** The robot screen's settings button; returns the settings grid. */
    public static DeviceRobotSettingActivity settings(String devId) {
        DeviceRobotActivity screen = robotScreen(devId);
        click(screen.findViewById(ViewIds.btn_settings));
        return follow(screen, DeviceRobotSettingActivity.class);
    }

    /** Closes the screens opened through the seed (the robot screen stops controlling the robot), newest first. */
    public static void closeRobot() {
        for (int i = OPENED.size() - 1; i >= 0; i--) OPENED.get(i).pause().stop().destroy();
        OPENED.clear();
        settle();
    }

    /** Creates and shows the activity as the system would. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        settle();
        return controller.get();
    }

    /** The activity that host started last, created and shown as the system would. */
    public static <T extends Activity> T follow(Activity host, Class<T> cls) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The map list opened from the robot screen's map-edit menu. */
    public static DeviceMapListActivity mapList(DeviceRobotActivity screen) {
        click(screen.findViewById(ViewIds.iv_map_edit));
        click(ShadowDialog.getLatestDialog().findViewById(ViewIds.mapList));
        return follow(screen, DeviceMapListActivity.class);
    }

    /** Clicks past the shared click throttle and lets the answers arrive. */
    public static void click(View view) {
        try {
            Thread.sleep(450);
        } catch (InterruptedException ignored) {
        }
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** Lays a list out at phone size so its rows exist. */
    public static <V extends View> V laidOut(V list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row of a laid-out list whose view with the given id shows the text. */
    public static View row(ViewGroup list, int id, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            View label = child.findViewById(id);
            if (label instanceof TextView && text.contentEquals(((TextView) label).getText())) return child;
        }
        throw new AssertionError("no row shows " + text);
    }
}
