/*
 * Tests the robot's schedule screens. Each test pairs a fresh robot, reaches the schedule list
 * through the robot screen and its settings grid, and adds or edits schedules in the editor. It
 * then checks either the list rows or the timers that the SDK's timer API returns for the device.
 * Screens are started by the test, so results the editor would hand back to the list are delivered
 * by hand with receiveResult. Device sessions are logged out before every test and the opened
 * screens are closed after it.
 */
package com.brivinor.lib.livi.a8.ui.timerui;

import static com.brivinor.lib.livi.a8.ui.RobotSeed.click;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.follow;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.robotScreen;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.row;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.settle;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivinor.lib.livi.a8.ui.DeviceRobotSettingActivity;
import com.brivinor.lib.livi.a8.ui.RobotSeed;
import com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.api.DeviceApiHelper;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.resource.ids.ItemIds;

/**
 * Schedules of a paired robot, reached from its settings grid; what is saved is read back from the
 * cloud stand-in's timers.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    @Before
    public void signOutDevices() {
        // The app's own logout path for the device side: drops the previous user's homes.
        DeviceApiHelper.getDeviceApi().logout();
    }

    @After
    public void closeScreens() {
        RobotSeed.closeRobot();
    }

    /** Device home, the robot's card, its settings button, then the schedules tile. */
    private DeviceSchedulesListActivity schedules(String devId) {
        // Opens a new robot screen first. The overload below reuses one the caller already has.
        return schedules(robotScreen(devId));
    }

    private DeviceSchedulesListActivity schedules(DeviceRobotActivity robotScreen) {
        click(robotScreen.findViewById(ViewIds.btn_settings));
        DeviceRobotSettingActivity settings = follow(robotScreen, DeviceRobotSettingActivity.class);
        click(row(settings.findViewById(ViewIds.rv_settings), ViewIds.tv_title, "Schedules"));
        // follow checks that the settings screen started the schedule list and creates that list.
        return follow(settings, DeviceSchedulesListActivity.class);
    }

    /** A new schedule saved from the editor as it opens from the list's add button; returns that editor. */
    private static DeviceSchedulesSettingActivity addSchedule(DeviceSchedulesListActivity list) {
        // Saves the editor's defaults unchanged. The editor is returned so its intent can be
        // passed back as the request when delivering a result.
        click(list.findViewById(ItemIds.addButton));
        DeviceSchedulesSettingActivity editor = follow(list, DeviceSchedulesSettingActivity.class);
        click(editor.findViewById(ViewIds.saveButton));
        return editor;
    }

    /** The robot's timers as the cloud keeps them. */
    private static List<Object> cloudTimers(String devId) {
        final List<Object> timers = new ArrayList<>();
        // Uses an empty first argument with the device id. An error leaves the list empty, which
        // reads as zero timers.
        TuyaHomeSdk.getTimerInstance().getTimerList("", devId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                timers.addAll(task.getTimerList());
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // The callback runs only once the looper is settled, so without this the list would still
        // be empty.
        settle();
        return timers;
    }

    @Test
    public void aScheduleSavedFromTheEditorIsKeptInTheCloud() {
        String devId = RobotSeed.pairedRobot();
        DeviceSchedulesListActivity list = schedules(devId);

        addSchedule(list);

        // One save must create exactly one timer.
        assertEquals(1, cloudTimers(devId).size());
    }

    @Test
    public void aScheduleDeletedFromTheListLeavesTheCloud() {
        String devId = RobotSeed.pairedRobot();
        DeviceSchedulesListActivity list = schedules(devId);
        // Kept so the list can be started again later with the same extras.
        Intent listIntent = list.getIntent();
        addSchedule(list);
        assertEquals(1, cloudTimers(devId).size());

        // The list as it stands after the editor returns: one row, deleted from its menu.
        list = start(DeviceSchedulesListActivity.class, listIntent);
        // The rows exist only after layout, and one row is expected after the save.
        android.widget.ListView rows = list.findViewById(ItemIds.listView);
        RobotSeed.laidOut(rows);
        assertEquals(1, rows.getAdapter().getCount());
        // The long press is sent to the listener directly, which shows a PopupMenu.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        settle();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Performs the menu item with id 0 of the newest popup menu.
        menu.getMenu().performIdentifierAction(0, 0);
        settle();
        // The delete is confirmed through the dialog's negative button, after which the cloud must
        // hold no timers.
        click(((app.dialog.MessageDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getNegativeButton());

        assertEquals(0, cloudTimers(devId).size());
    }

    @Test
    public void aScheduleOpenedFromTheListTakesTheNewTime() {
        String devId = RobotSeed.pairedRobot();
        DeviceSchedulesListActivity list = schedules(devId);
        DeviceSchedulesSettingActivity editor = addSchedule(list);
        // Delivers RESULT_OK to the list with the editor's intent, as the editor's return would,
        // so the list shows the new schedule.
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        settle();

        // Its row opens it; 08:30 picked on the wheels and saved shows in the list.
        click(row(list.findViewById(ItemIds.listView), ItemIds.tv_timer_time, "12:00").findViewById(ItemIds.ll_timer_item));
        editor = follow(list, DeviceSchedulesSettingActivity.class);
        // The time row must be visible before it is tapped.
        assertTrue(editor.findViewById(ViewIds.timeRow).isShown());
        click(editor.findViewById(ViewIds.timeRow));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.brivinor.lib.view.wheelview.WheelView) picker.findViewById(ItemIds.hourWheel)).setCurrentItem(8);
        ((com.brivinor.lib.view.wheelview.WheelView) picker.findViewById(ItemIds.minuteWheel)).setCurrentItem(30);
        // The picked hour 8 and minute 30 take effect only on confirm.
        click(picker.findViewById(ItemIds.confirmButton));
        click(editor.findViewById(ViewIds.saveButton));
        // The list receives the result again so it reloads after the edit.
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        settle();

        assertNotNull(row(list.findViewById(ItemIds.listView), ItemIds.tv_timer_time, "08:30"));
        // The row reads 08:30 and the cloud still holds one timer, so the edit replaced the
        // schedule instead of adding one.
        assertEquals(1, cloudTimers(devId).size());
    }

    @Test
    public void aScheduleOfTwoRoomsOfTheSavedMapIsListedWithItsTime() throws Exception {
        // A robot of a style whose schedules pick rooms (style 1: map selection off).
        System.setProperty("robot.product.id", "standin-robot-vacuum-style1");
        // The property is read only while pairing. Clearing it right after keeps later tests on
        // the default product.
        String devId = RobotSeed.pairedRobot();
        System.clearProperty("robot.product.id");
        DeviceRobotActivity robotScreen = robotScreen(devId);
        // Saves the current map first, so the room picker opens on the saved map.
        click(RobotSeed.mapList(robotScreen).findViewById(ViewIds.saveMapSwitch));
        app.bean.MapBean saved = DeviceManager.getInstance().getCurrentDevice();
        // Reuses the same robot screen instead of opening a new one.
        DeviceSchedulesListActivity list = schedules(robotScreen);
        click(list.findViewById(ItemIds.addButton));
        DeviceSchedulesSettingActivity editor = follow(list, DeviceSchedulesSettingActivity.class);

        // Mode "Room" (the second) opens the room picker on the saved map; the kitchen and the living room.
        click(editor.findViewById(ViewIds.modeRow));
        android.widget.ListView modes = ((app.dialog.ListDialog<?>) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // The mode list is laid out so that its second child, at index 1, exists to be clicked.
        modes.performItemClick(RobotSeed.laidOut(modes).getChildAt(1), 1, 1);
        settle();
        DeviceTimerSelectZoneActivity rooms = follow(editor, DeviceTimerSelectZoneActivity.class);
        app.codec.Writer2 taps = ((com.brivinor.lib.livi.map.MapView) rooms.findViewById(ViewIds.viewMap)).getMapParms().getTouchListener();
        // Rooms 3 and 4 are chosen in that order, which is the order areaId must keep.
        taps.setLevel(3);
        taps.setLevel(4);
        click(rooms.findViewById(ViewIds.btnConfirm));
        // The room picker's result code and intent are forwarded to the editor by hand.
        shadowOf(editor).receiveResult(editor.getIntent(), shadowOf(rooms).getResultCode(), shadowOf(rooms).getResultIntent());
        settle();
        click(editor.findViewById(ViewIds.saveButton));
        shadowOf(list).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        settle();

        android.view.View listed = row(list.findViewById(ItemIds.listView), ItemIds.tv_timer_time, "12:00");
        // The info line joins the saved map's name, the mode and the repeat rule with " | ".
        assertEquals(saved.getName() + " | Room | Once", ((android.widget.TextView) listed.findViewById(ItemIds.tv_timer_info)).getText().toString());
        // The timer's value is JSON text of data points. Its 104 entry, once decoded, must contain
        // areaId [3,4].
        String dps = ((com.tuya.smart.sdk.bean.Timer) cloudTimers(devId).get(0)).getValue();
        assertTrue(dps, com.tuya.smart.home.sdk.RobotCloud.decode(new org.json.JSONObject(dps).get("104")).toString().contains("\"areaId\":[3,4]"));
    }
}
