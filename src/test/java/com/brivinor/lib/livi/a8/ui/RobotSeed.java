package com.brivinor.lib.livi.a8.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity;
import com.brivinor.yuismart.ui.Main2Activity;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.res3.ViewIds;
import app.device2.DeviceBean2;
import app.session3.DeviceManager;

import com.brivinor.yuismart.account.ui.SocialSeed;

/**
 * Seeds the cloud stand-in through its own calls (an account, a paired robot), lets the main
 * screens open the robot as the app does.
 */
public final class RobotSeed {
    private static ActivityController<DeviceRobotActivity> robotScreen;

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
        // A robot screen left open by an earlier test stops controlling its robot first; then the
        // app's own logout path for the device side drops that test's homes and list.
        closeRobot();
        SocialSeed.appLogin(SocialSeed.register());
        return SocialSeed.pairRobot().getDevId();
    }

    /**
     * Taps the robot's card on the device home (which passes it on as "LiviDeviceBean"), then the
     * robot screen's settings button; returns the settings grid.
     */
    public static DeviceRobotSettingActivity settings(String devId) {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settle();
        DeviceBean2 robot = DeviceManager.getInstance().findDevice(devId);
        assertNotNull("the home did not list the robot", robot);
        ViewGroup cards = main.findViewById(ViewIds.recyclerView);
        click(row(cards, ViewIds.title, robot.getName()));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceRobotActivity.class.getName(), started.getComponent().getClassName());
        robotScreen = Robolectric.buildActivity(DeviceRobotActivity.class, started).setup();
        settle();
        click(robotScreen.get().findViewById(ViewIds.btn_settings));
        return follow(robotScreen.get(), DeviceRobotSettingActivity.class);
    }

    /** Closes the robot screen, which stops controlling the robot, so its reports reach no later test. */
    public static void closeRobot() {
        if (robotScreen != null) robotScreen.pause().stop().destroy();
        robotScreen = null;
        settle();
    }

    /** The activity that host started last, created and shown as the system would. */
    public static <T extends Activity> T follow(Activity host, Class<T> cls) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return activity;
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
