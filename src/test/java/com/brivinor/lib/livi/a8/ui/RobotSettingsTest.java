/*
 * Checks the robot's settings grid one screen at a time. Each test pairs a fresh robot, opens the
 * grid through RobotSeed.settings, taps a tile found by its title text, and follows any screen
 * that tile starts. It then acts on that screen and either reads the resulting command back from
 * RobotCloud's publish log through sent, or checks what the screen displays. One test first builds
 * a cleaning history by publishing commands through the SDK and advancing the main looper's clock.
 * There is no @Before because pairedRobot itself closes leftover screens and signs in a new user,
 * and closeRobot runs after every test.
 */
package com.brivinor.lib.livi.a8.ui;

import static com.brivinor.lib.livi.a8.ui.RobotSeed.click;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.follow;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.home.sdk.RobotCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.RobotInfoDialog;
import app.res3.ViewIds;
import app.resource.ids.ItemIds;
import app.session3.DeviceManager;

/**
 * The robot's settings grid and the screens it opens, for a robot paired in the stand-in cloud;
 * commands are read back from what the stand-in robot received.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotSettingsTest {

    /** The value of the data point in the robot's last publish that carried it; null if none did. */
    private static JSONObject sent(String devId, String dpId) throws JSONException {
        // Walks the log from newest to oldest, so the latest publish of a data point wins. For
        // example, after a press and a release on the remote pad, 115 yields the release.
        List<String> received = RobotCloud.robot(devId).received();
        for (int i = received.size() - 1; i >= 0; i--) {
            JSONObject publish = new JSONObject(received.get(i));
            // The raw value is decoded with RobotCloud.decode, so callers can read fields such as
            // volume directly.
            if (publish.has(dpId)) return RobotCloud.decode(publish.get(dpId));
        }
        // Callers call getInt or getString on the result, so a data point that was never sent
        // fails the test with a NullPointerException.
        return null;
    }

    private static ViewGroup grid(DeviceRobotSettingActivity settings) {
        // row lays this grid out before searching it, so tiles below the first screen height may
        // still be missing.
        return settings.findViewById(ViewIds.rv_settings);
    }

    /**
     * Used for publishes the test makes itself. Their callbacks are ignored because the outcome is
     * read from the screens afterwards.
     */
    private static final IResultCallback IGNORE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    @After
    public void closeRobot() {
        RobotSeed.closeRobot();
    }

    @Test
    public void findRobotTileAsksTheRobotToAnswer() throws Exception {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);

        // The tile is found by its visible title, so renaming the tile's text breaks the lookup.
        click(row(grid(settings), ViewIds.tv_title, "Find robot"));

        // findRobot must be 1 in the newest publish that carried 109.
        assertEquals(1, sent(robot, "109").getInt("findRobot"));
    }

    @Test
    public void vacuumSettingsSwitchTheIndicatorLight() throws Exception {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Vacuum settings"));
        DeviceVacuumSettingActivity vacuum = follow(settings, DeviceVacuumSettingActivity.class);

        // A single tap on the LED row must publish 117 with ledSwitch equal to 2.
        click(vacuum.findViewById(ViewIds.ledSwitchRow));

        assertEquals(2, sent(robot, "117").getInt("ledSwitch"));
    }

    @Test
    public void voiceSettingsSendTheChosenPackAndTheVolume() throws Exception {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Voice"));
        DeviceVoiceSettingActivity voice = follow(settings, DeviceVoiceSettingActivity.class);

        ViewGroup packs = voice.findViewById(ViewIds.voiceRecyclerView);
        // Taps the action button inside the Voice 2 row, not the row itself.
        click(row(packs, ViewIds.voiceNameText, "Voice 2").findViewById(ViewIds.btnAction));

        // The voice command travels as the hex of its JSON text.
        String hex = RobotCloud.robot(robot).dps().get("127").toString();
        // Every two hex digits become one byte, so a string of length 2n gives n bytes. For
        // example, "4142" gives 0x41 and 0x42, which decode as UTF-8 to "AB".
        byte[] text = new byte[hex.length() / 2];
        for (int i = 0; i < text.length; i++) text[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        JSONObject pack = new JSONObject(new String(text, "UTF-8"));
        assertEquals(2, pack.getInt("audioId"));
        // Any port number is accepted. Only the host, the scheme and the file name are fixed.
        assertTrue(pack.getString("url"), pack.getString("url").matches("https://127\\.0\\.0\\.1:\\d+/pack2\\.tar\\.gz"));
        assertEquals("md5-2", pack.getString("md5"));

        // The end of a drag is simulated by calling the listener's onStopTrackingTouch directly,
        // after setting the value to 40.
        SeekBar volume = voice.findViewById(ViewIds.seekBarVolume);
        volume.setProgress(40);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        RobotSeed.settle();
        assertEquals(40, sent(robot, "111").getInt("volume"));
    }

    @Test
    public void remoteControlDrivesTheRobotWhileAnArrowIsHeld() throws Exception {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Remote control"));
        DeviceRemoteControlActivity remote = follow(settings, DeviceRemoteControlActivity.class);

        View pad = RobotSeed.laidOut(remote.findViewById(ViewIds.remote_view));
        // The touch is centred horizontally and sits 30% of the shorter side above the centre. For
        // the 1080 by 1920 layout, x = 540 and y = 960 - 324 = 636.
        float x = pad.getWidth() / 2f, y = pad.getHeight() / 2f - Math.min(pad.getWidth(), pad.getHeight()) * 0.3f;
        // The down and up events use event times 0 and 100 ms. The test checks the command after
        // each event, so holding and releasing the arrow are checked separately.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        RobotSeed.settle();
        assertEquals("faword", sent(robot, "115").getString("remote"));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x, y, 0));
        RobotSeed.settle();
        // After the release, the newest 115 publish must carry stop.
        assertEquals("stop", sent(robot, "115").getString("remote"));
    }

    @Test
    public void cleanRecordsListWhatTheRobotCleanedAndOpenTheRecord() throws Exception {
        String robot = RobotSeed.pairedRobot();
        // The robot cleans for half an hour and goes home, as commanded from another phone of the same user.
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(robot);
        // Publishes 101 directly through the SDK device instance, not through the app's screens.
        device.publishDps("{\"101\":\"" + RobotCloud.encode("cleanMode", "auto") + "\"}", IGNORE);
        // Advances the main looper clock by 30 minutes between the two publishes, which gives the
        // record its 30-minute length.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(30));
        device.publishDps("{\"101\":\"" + RobotCloud.encode("cleanMode", "return_dock") + "\"}", IGNORE);
        RobotSeed.settle();
        // The settings screen is opened only after the history exists, so the records screen loads
        // it.
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Clean records"));
        DeviceCleanRecordActivity records = follow(settings, DeviceCleanRecordActivity.class);
        // The totals: one clean, of 30 minutes.
        assertEquals("1", ((TextView) records.findViewById(ViewIds.textValue2)).getText().toString());
        assertEquals("30", ((TextView) records.findViewById(ViewIds.textValue3)).getText().toString());

        ListView list = RobotSeed.laidOut(records.findViewById(ViewIds.listViewId));
        // Footer views are subtracted so only records are counted.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // The row is built from the adapter directly and its container is clicked to open the
        // record.
        View record = list.getAdapter().getView(0, null, list);
        TextView minutes = record.findViewById(ViewIds.countId);
        assertTrue(minutes.getText().toString(), minutes.getText().toString().startsWith("30"));

        click(record.findViewById(ViewIds.containerId));
        DeviceCleanRecordDetailsActivity details = follow(records, DeviceCleanRecordDetailsActivity.class);
        // The details screen writes the duration with a min suffix.
        assertEquals("30min", ((TextView) details.findViewById(ViewIds.textValue2)).getText().toString());
        // The record's map file arrived and is drawn; the no-map note is gone.
        assertEquals(4, ((com.brivinor.lib.livi.map.MapView) details.findViewById(ViewIds.mapViewId)).getMapParms().getMap().getRegions().size());
        assertEquals(View.GONE, details.findViewById(ViewIds.mapContainerId).getVisibility());
    }

    @Test
    public void maintenanceResetsTheSideBrushLife() throws Exception {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Maintenance"));
        DeviceMaintenanceActivity maintenance = follow(settings, DeviceMaintenanceActivity.class);

        ViewGroup parts = RobotSeed.laidOut(maintenance.findViewById(ViewIds.recyclerView));
        assertEquals(4, parts.getChildCount());
        // The first row's progress area opens that part's details.
        click(parts.getChildAt(0).findViewById(ViewIds.progress_layout));
        DeviceMaintenanceDetailsActivity details = follow(maintenance, DeviceMaintenanceDetailsActivity.class);
        // The side brush lasts 150 hours and has run 30: 120 remain.
        assertEquals("120", ((TextView) details.findViewById(ViewIds.tv_remaining)).getText().toString());
        // Reset must publish 110 with the part name sideBrush.
        click(details.findViewById(ViewIds.btn_reset));

        assertEquals("sideBrush", sent(robot, "110").getString("resetLifeSpan"));
    }

    @Test
    public void customerServiceShowsTheRobotInfo() {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotSettingActivity settings = RobotSeed.settings(robot);
        click(row(grid(settings), ViewIds.tv_title, "Customer service"));
        DeviceCustomerServiceActivity service = follow(settings, DeviceCustomerServiceActivity.class);

        // The log button must show a RobotInfoDialog.
        click(service.findViewById(ViewIds.logDialogBtnId));

        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof RobotInfoDialog);
        ViewGroup lines = RobotSeed.laidOut(info.findViewById(ItemIds.infoList));
        // The UUID line is found by its label text, and its value must equal the uuid
        // DeviceManager holds for this robot.
        TextView uuid = row(lines, ItemIds.nameView, "UUID").findViewById(ItemIds.valueView);
        assertEquals(DeviceManager.getInstance().findDevice(robot).getUuid(), uuid.getText().toString());
    }
}
