/*
 * Drives the robot control screen from the app's own entry point. Each test pairs a robot through
 * RobotSeed, taps its card in Main2Activity's device list and starts the DeviceRobotActivity named
 * by the intent the card fires. It then checks the screen against what RobotCloud records as
 * received or reports as set. The robotScreen field keeps that activity's controller so
 * closeRobotScreen can tear it down after the test, and signOutDevices clears device state before
 * each one. settle() follows every action whose effects are asserted.
 */
package com.brivinor.lib.livi.device.ui.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.Main2Activity;
import com.tuya.smart.home.sdk.RobotCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.brivinor.lib.livi.a8.ui.RobotSeed;
import app.api.DeviceApiHelper;
import app.bean.MapBean;
import app.res3.ViewIds;
import app.session3.DeviceManager;

/**
 * The robot screen opened from the device home for a robot paired in the cloud stand-in: the map
 * the robot sends, a start tap and the state the robot reports, a fault the robot raises.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRobotActivityTest {
    /**
     * Set only by openRobot; it stays null in a test that fails before the screen starts, which is
     * why the teardown checks for null.
     */
    private ActivityController<DeviceRobotActivity> robotScreen;

    @Before
    public void signOutDevices() {
        // The app's own logout path for the device side: drops the previous user's homes and list.
        DeviceApiHelper.getDeviceApi().logout();
    }

    @After
    public void closeRobotScreen() {
        // Runs the lifecycle down to destroy so the next test does not inherit a live robot
        // screen, then settles any work that this posts.
        if (robotScreen != null) robotScreen.pause().stop().destroy();
        settle();
    }

    private static void settle() {
        RobotSeed.settle();
    }

    /** A fresh account logged in through the app, with one robot paired into a new home. */
    private static DeviceBean userWithRobot() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(RobotSeed.pairedRobot());
    }

    /** Taps the robot's card on the device home and starts the screen the home asks for. */
    private DeviceRobotActivity openRobot(DeviceBean robot) {
        // The list is measured and laid out at a fixed 1080x1920 by hand, because it creates no
        // child rows until layout has run.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settle();
        RecyclerView rv = main.findViewById(app.res3.ViewIds.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View card = null;
        // Every row is scanned and the last one whose title matches wins, so a robot name that
        // appears twice would select the lower card.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(app.res3.ViewIds.title);
            if (title != null && robot.getName().contentEquals(title.getText())) card = rv.getChildAt(i);
        }
        assertNotNull(card);
        card.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the card started nothing", started);
        assertEquals(DeviceRobotActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the exact intent the card fired, so its extras reach
        // DeviceRobotActivity just as they would on a device.
        robotScreen = Robolectric.buildActivity(DeviceRobotActivity.class, started).setup();
        settle();
        return robotScreen.get();
    }

    private static String text(DeviceRobotActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void robotOpensFromTheHomeDrawsTheHouseAndStartsCleaningOnTap() throws Exception {
        DeviceBean robot = userWithRobot();
        DeviceRobotActivity activity = openRobot(robot);

        MapBean map = DeviceManager.getInstance().getCurrentDevice();
        assertNotNull("no map arrived", map);
        // get(4) on a collection that holds four entries reads the region stored under key 4, not
        // the fifth by position.
        assertEquals(4, map.getRegions().size());
        assertEquals("Kitchen", map.getRegions().get(4).getName());
        com.brivinor.lib.livi.map.MapView mapView = activity.findViewById(ViewIds.map_view);
        assertNotNull(mapView.getMapParms().getMap());
        // The map view must hold the same map, by id, that DeviceManager reports as current.
        assertEquals(map.getId(), mapView.getMapParms().getMap().getId());

        activity.findViewById(ViewIds.tv_clean).performClick();
        settle();
        List<String> received = RobotCloud.robot(robot.getDevId()).received();
        String start = null;
        // Every publish the robot received is parsed, and the last one carrying key 101 decides
        // the start mode.
        for (String publish : received) {
            JSONObject json = new JSONObject(publish);
            if (json.has("101")) start = RobotCloud.decode(json.get("101")).optString("cleanMode");
        }
        assertEquals("auto", start);
        // The robot's own reported state under 151 must also show auto, not just the command that
        // was sent.
        assertEquals("auto", RobotCloud.robot(robot.getDevId()).dp("151").getString("workMode"));
        assertEquals("Cleaning", text(activity, ViewIds.tv_clean));
    }

    /**
     * Native graphics mode makes draw() produce real pixels; without it the pixel scan below could
     * not find anything drawn.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theMapDrawsTheDock() {
        DeviceRobotActivity activity = openRobot(userWithRobot());
        com.brivinor.lib.livi.map.MapView mapView = activity.findViewById(ViewIds.map_view);
        android.graphics.Bitmap screen = android.graphics.Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        mapView.draw(new android.graphics.Canvas(screen));
        // An exact ARGB match is needed, alpha included, so a blended or anti-aliased edge pixel
        // does not count.
        assertTrue("no dock on the map", hasPixel(screen, 0xFF1B5E20));
    }

    /**
     * Scans the bitmap row by row and returns on the first pixel equal to the colour; it returns
     * false for a bitmap with no pixels.
     */
    private static boolean hasPixel(android.graphics.Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    public void aFaultTheRobotRaisesShowsTheFaultTip() {
        DeviceBean robot = userWithRobot();
        DeviceRobotActivity activity = openRobot(robot);
        // The fault is raised by setting 197 on the robot's side, so it reaches the screen as a
        // report from the robot and not as an app action.
        RobotCloud.robot(robot.getDevId()).set("197", RobotCloud.encode("code", 1));
        settle();
        assertEquals(activity.getString(app.resources.ResourceIds2.FAULT_TIP), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZoneCleanShowsItsRepeatCount() throws Exception {
        DeviceBean robot = userWithRobot();
        DeviceRobotActivity activity = openRobot(robot);
        RobotSeed.click(activity.findViewById(ViewIds.tv_zone));
        // The zone mode list comes from the newest dialog; its item is picked by comparing each
        // entry's text with the paint_clean string rather than by a fixed position.
        android.widget.ListView modes = ((app.dialog.ListDialog<?>) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < modes.getAdapter().getCount(); i++) {
            if (activity.getString(app.resources.ResourceIds2.paint_clean).equals(modes.getAdapter().getItem(i).toString())) modes.performItemClick(null, i, i);
        }
        settle();
        // One tap on the count before starting is expected to raise it to the ×2 checked below.
        RobotSeed.click(activity.findViewById(ViewIds.tv_clean_count));
        RobotSeed.click(activity.findViewById(ViewIds.tv_clean));

        assertEquals("paint", RobotCloud.robot(robot.getDevId()).dp("151").getString("workMode"));
        assertEquals("\u00d72", text(activity, ViewIds.tv_clean_count));
    }

    @Test
    public void goToPointSendsTheTappedPointToTheRobot() throws Exception {
        DeviceBean robot = userWithRobot();
        DeviceRobotActivity activity = openRobot(robot);
        // Started as the settings grid's tile starts it (the tile shows for products without map features).
        ActivityController<com.brivinor.lib.livi.a8.ui.DeviceRobotPinToActivity> pin = Robolectric.buildActivity(
                com.brivinor.lib.livi.a8.ui.DeviceRobotPinToActivity.class, new Intent(activity, com.brivinor.lib.livi.a8.ui.DeviceRobotPinToActivity.class)).setup();
        settle();
        // The pin screen's map is laid out and drawn once before its parameters are read, so the
        // tap coordinates below come from the drawn state.
        com.brivinor.lib.livi.map.MapView mapView = RobotSeed.laidOut(pin.get().findViewById(ViewIds.pinmap_pinto_map_view));
        mapView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888)));
        com.brivinor.lib.livi.map.MapParams params = mapView.getMapParms();
        // A tap on the first floor cell of the house.
        byte[] cells = params.getImageData();
        int cell = 0;
        while ((cells[cell] & 0xff) <= 1) cell++;
        // Cells are stored row-major: with a bitmap width of 100, cell 250 is x 50, y 2.
        int x = cell % params.getBitmapWidth(), y = cell / params.getBitmapWidth();
        float[] m = params.fetchMatrixValues(true);
        // Entries 0 and 4 of an Android Matrix are the x and y scales, and 2 and 5 are the
        // translations; adding 0.5 aims at the cell's centre. For x 50, a scale of 2 and a shift
        // of 10, sx is 50.5 × 2 + 10 = 111.
        float sx = (x + 0.5f) * m[0] + m[2], sy = (y + 0.5f) * m[4] + m[5];
        // A down and an up at the same point 10 ms apart form one tap.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, sx, sy, 0));
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, sx, sy, 0));
        RobotSeed.click(pin.get().findViewById(ViewIds.pinto_btn_start_pin));

        JSONObject sent = RobotCloud.robot(robot.getDevId()).dp("114");
        assertEquals("start", sent.getString("mode"));
        // The target travels as base64 of little-endian shorts, x first and then y.
        java.nio.ByteBuffer point = java.nio.ByteBuffer.wrap(java.util.Base64.getDecoder().decode(sent.getString("data"))).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The robot receives the map cell shifted by the map's offset, not the raw bitmap index.
        assertEquals(x + params.getOffsetX(), point.getShort());
        assertEquals(y + params.getOffsetY(), point.getShort());
        // This screen is not held in robotScreen, so the test closes it itself.
        pin.pause().stop().destroy();
    }
}
