/*
 * Covers the robot's firmware screen, reached from the settings grid through openFirmware, which
 * also requires the grid tile to show its update dot. The tests check the versions shown before
 * and after an update, with DeviceServices.installed giving the robot's own version, then the
 * auto-update switch and the battery check that blocks an update. closeRobot runs after each test
 * to close what RobotSeed opened.
 */
package com.brivinor.lib.ty.device.ui;

import static com.brivinor.lib.livi.a8.ui.RobotSeed.click;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.follow;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivinor.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.brivinor.lib.livi.a8.ui.RobotSeed;
import com.brivinor.lib.view.SwitchView;
import com.brivinor.yuismart.R;
import com.tuya.smart.home.sdk.DeviceServices;
import com.tuya.smart.home.sdk.RobotCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.MessageDialog2;
import app.res3.ViewIds;
import app.resource.ids.StringIds;
import app.resource.ids.ItemIds;

/**
 * The firmware screen of the robot settings: the robot's MCU firmware on offer in the stand-in
 * cloud, the update stepping to success, and the checks before an update starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFirmwareUpdateTest {

    @After
    public void closeRobot() {
        RobotSeed.closeRobot();
    }

    /**
     * Fails before opening anything if the tile's update dot is hidden, so each test starts from a
     * robot that has an update available.
     */
    private static DeviceFirmwareUpdateActivity openFirmware(String robot) {
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        ViewGroup grid = settings.findViewById(ViewIds.rv_settings);
        View tile = row(grid, ViewIds.tv_title, "Firmware update");
        assertEquals("the tile shows no update dot", View.VISIBLE, tile.findViewById(ViewIds.v_update_dot).getVisibility());
        click(tile);
        // The firmware screen is obtained through follow from the settings screen that launched
        // it.
        return follow(settings, DeviceFirmwareUpdateActivity.class);
    }

    private static String text(DeviceFirmwareUpdateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void updateStepsToSuccessAndTheRobotRunsTheNewFirmware() {
        String robot = RobotSeed.pairedRobot();
        DeviceFirmwareUpdateActivity firmware = openFirmware(robot);
        // endsWith allows a label in front of the version number.
        assertTrue(text(firmware, ItemIds.currentVersion), text(firmware, ItemIds.currentVersion).endsWith("1.0.0"));
        assertTrue(text(firmware, ItemIds.newVersion), text(firmware, ItemIds.newVersion).endsWith("1.1.0"));

        click(firmware.findViewById(ItemIds.upgradeButton));
        // The update is settled four times in a row rather than once, since one pass can post
        // further work.
        for (int i = 0; i < 4; i++) RobotSeed.settle();

        // The robot's installed version changes, not just the text on the screen.
        assertEquals("1.1.0", DeviceServices.installed(robot));
        assertTrue(text(firmware, ItemIds.currentVersion), text(firmware, ItemIds.currentVersion).endsWith("1.1.0"));
        // Once the robot runs the newest firmware, the upgrade button is hidden.
        assertEquals(View.GONE, firmware.findViewById(ItemIds.upgradeButton).getVisibility());
    }

    @Test
    public void autoUpdatesTurnOnAtOnceAndOffOnlyOnceConfirmed() {
        DeviceFirmwareUpdateActivity firmware = openFirmware(RobotSeed.pairedRobot());
        SwitchView autoUpdate = firmware.findViewById(ItemIds.autoUpgradeSwitch);
        click(autoUpdate);
        RobotSeed.settle();
        // Turning the switch on takes effect without a dialog.
        assertTrue("turning on asks nothing", autoUpdate.isOpen());

        click(autoUpdate);
        MessageDialog2 confirm = (MessageDialog2) ShadowDialog.getLatestDialog();
        assertEquals(firmware.getString(StringIds.switchOffTitle), ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        // Turning it off only opens a confirmation and leaves the switch on for now.
        assertTrue("still on until confirmed", autoUpdate.isOpen());
        // The negative button is the one that confirms here; the switch is checked after settling.
        click(confirm.getNegativeButton());
        RobotSeed.settle();
        assertFalse("off once confirmed", autoUpdate.isOpen());
    }

    @Test
    public void aRobotLowOnBatteryIsNotUpdated() {
        String robot = RobotSeed.pairedRobot();
        // The battery level is set on the robot before the screen opens, so the screen sees 10
        // from the start.
        RobotCloud.robot(robot).set("154", RobotCloud.encode("batteryInfo", 10));
        DeviceFirmwareUpdateActivity firmware = openFirmware(robot);

        click(firmware.findViewById(ItemIds.upgradeButton));

        assertEquals(firmware.getString(app.resources.ResourceIds2.UPGRADE_LOW_BATTERY_TIP), ShadowToast.getTextOfLatestToast());
        // Along with the tip, the robot's firmware stays at 1.0.0.
        assertEquals("1.0.0", DeviceServices.installed(robot));
    }
}
