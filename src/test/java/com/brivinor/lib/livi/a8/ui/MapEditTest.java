/*
 * Drives the robot's map-editing screens end to end under Robolectric. Each test pairs a fresh
 * robot through RobotSeed and opens the robot screen. It then reaches an editor, either by tapping
 * through the map-edit menu or by starting the editor directly with the current map's id, and taps
 * through it. Finally it reads RobotCloud's log of what the robot received and checks which data
 * point ids appear, or checks the map the screen now shows. Device sessions are logged out before
 * every test, and every screen opened through RobotSeed is destroyed after it, so no test sees
 * another's homes or still-running callbacks.
 */
package com.brivinor.lib.livi.a8.ui;

import static com.brivinor.lib.livi.a8.ui.RobotSeed.click;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.follow;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.row;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.settle;
import static com.brivinor.lib.livi.a8.ui.RobotSeed.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity;
import com.tuya.smart.home.sdk.RobotCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.api.DeviceApiHelper;
import app.bean.MapBean;
import app.res3.ViewIds;
import app.session3.DeviceManager;
import app.ui2.IntentBuilder;

/**
 * The map-editing screens for a paired robot whose house map has arrived on the robot screen:
 * what each screen sends is read back from the stand-in robot.
 */
@RunWith(RobolectricTestRunner.class)
public class MapEditTest {

    @Before
    public void signOutDevices() {
        // The app's own logout path for the device side: drops the previous user's homes.
        DeviceApiHelper.getDeviceApi().logout();
    }

    @After
    public void closeScreens() {
        // Without this, screens from this test would keep running callbacks while the next test
        // seeds its own robot.
        RobotSeed.closeRobot();
    }

    /** The data point ids of everything the robot received, in order. */
    private static List<String> sentDps(String robot) {
        // A data point sent in several publishes is added once per publish, so callers test
        // membership with contains rather than counting.
        List<String> ids = new ArrayList<>();
        for (String publish : RobotCloud.robot(robot).received()) {
            // Each publish is parsed into a map and wrapped again, so only its top-level keys are
            // added and nested values are ignored.
            ids.addAll(new JSONObject(publishJson(publish)).keySet());
        }
        return ids;
    }

    /**
     * Values are kept as the JSON types org.json returns and are not decoded with
     * RobotCloud.decode.
     */
    private static java.util.Map<String, Object> publishJson(String publish) {
        try {
            JSONObject json = new JSONObject(publish);
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, json.get(key));
            }
            return map;
        } catch (Exception e) {
            // Turns the checked JSONException into a test failure, so sentDps can parse inside its
            // loop without declaring throws.
            throw new AssertionError(e);
        }
    }

    /** Taps the robot's card on the device home; returns the robot screen with its house map loaded. */
    private DeviceRobotActivity robotScreen(String devId) {
        DeviceRobotActivity screen = RobotSeed.robotScreen(devId);
        // The MapBean read here is the same object the tests later inspect for ids and regions.
        assertNotNull("no map arrived", DeviceManager.getInstance().getCurrentDevice());
        return screen;
    }

    /** A map page started as the map-edit menu starts it: the map id under "Mode". */
    private <T extends android.app.Activity> T openForMap(Class<T> cls, MapBean map) {
        // Goes through start so the editor is tracked and destroyed by closeScreens like the other
        // screens.
        return start(cls, new Intent().putExtras(IntentBuilder.newBuilder().putMode(map.getId()).getBundle()));
    }

    @Test
    public void mapEditMenuOpensNoGoZonesAndSavingSendsTheZones() {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotActivity screen = robotScreen(robot);

        // The map-edit button shows a menu dialog, and getLatestDialog returns the newest dialog
        // shown.
        click(screen.findViewById(ViewIds.iv_map_edit));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        click(menu.findViewById(ViewIds.btn_map_add));
        // follow checks that the screen's last started intent names DeviceForbiddenZoneActivity
        // before creating it.
        DeviceForbiddenZoneActivity zones = follow(screen, DeviceForbiddenZoneActivity.class);

        click(zones.findViewById(ViewIds.ADD_RECTANGLE));
        // A rectangle is added first, so the refresh has a zone to send.
        click(zones.findViewById(ViewIds.REFRESH_ZONES));

        List<String> sent = sentDps(robot);
        // All three ids must be present somewhere in the log, whether in one publish or several.
        // The failure message prints the whole list.
        assertTrue(sent.toString(), sent.contains("119") && sent.contains("120") && sent.contains("121"));
    }

    @Test
    public void renamingARoomSendsTheNameAndTheRobotsMapShowsIt() {
        String robot = RobotSeed.pairedRobot();
        robotScreen(robot);
        MapBean map = DeviceManager.getInstance().getCurrentDevice();
        // Started directly rather than through the menu, with the current map's id in the extras.
        DeviceZoneEditActivity edit = openForMap(DeviceZoneEditActivity.class, map);

        // Puts the editor into its zone_type action before the room is chosen on the map.
        click(edit.findViewById(ViewIds.zone_type));
        // A tap on the kitchen (room 4) on the map.
        ((com.brivinor.lib.livi.map.MapView) edit.findViewById(ViewIds.map_view)).getMapParms().getTouchListener().setLevel(4);
        // Lets the tap's work finish so the list of types is showing before it is read.
        settle();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView list = types.findViewById(app.resource.ViewIds.listView);
        // The last row of the list is taken as the custom-name entry. With 6 rows, custom is 6 - 1
        // = 5, which is both the child index and the position.
        int custom = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getChildAt(custom), custom, custom);
        settle();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(app.resource.ViewIds.inputEdit)).setText("Pantry");
        assertTrue("OK can be tapped", name.findViewById(app.resource.ViewIds.confirmButton).isEnabled());
        // Confirming both sends the command and updates the map object kept by DeviceManager.
        click(name.findViewById(app.resource.ViewIds.confirmButton));

        assertTrue(sentDps(robot).contains("124"));
        // Checks the in-memory map as well as the publish, so the screen must have updated the
        // shared map.
        assertEquals("Pantry", DeviceManager.getInstance().getCurrentDevice().getRegions().get(4).getName());
    }

    @Test
    public void theSavedMapsEditMenuOpensTheRoomEditorAndSplittingARoomShowsTwoRooms() {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotActivity screen = robotScreen(robot);
        // Switching map saving on from the map list replaces the current map. In this test, an id
        // of 1 counts as not yet saved.
        click(RobotSeed.mapList(screen).findViewById(ViewIds.saveMapSwitch));
        MapBean saved = DeviceManager.getInstance().getCurrentDevice();
        assertTrue("the map was not saved", saved.getId() != 1);
        // the saved map's edit menu opens the room editor
        click(screen.findViewById(ViewIds.iv_map_edit));
        Dialog menu = ShadowDialog.getLatestDialog();
        // For a saved map, the menu shows mapEditView. Its btn_map_delete button is the one that
        // starts the room editor here.
        assertTrue(menu.findViewById(ViewIds.mapEditView).isShown());
        click(menu.findViewById(ViewIds.btn_map_delete));
        DeviceZoneEditActivity edit = follow(screen, DeviceZoneEditActivity.class);

        // Divides the living room (room 3) along the line the screen proposes.
        click(edit.findViewById(ViewIds.zone_create));
        ((com.brivinor.lib.livi.map.MapView) edit.findViewById(ViewIds.map_view)).getMapParms().getTouchListener().setLevel(3);
        // Lets the selection of room 3 settle before operation_action applies the split.
        settle();
        click(edit.findViewById(ViewIds.operation_action));

        // Reads the map the MapView draws, not the one in DeviceManager.
        MapBean shown = ((com.brivinor.lib.livi.map.MapView) edit.findViewById(ViewIds.map_view)).getMapParms().getMap();
        assertEquals(saved.getId(), shown.getId());
        // After the split, the drawn map must be the saved one, with 5 regions, and its selected
        // ids must include both 3 and 7.
        assertEquals(5, shown.getRegions().size());
        assertTrue(shown.getSelectedIdSet().contains(3) && shown.getSelectedIdSet().contains(7));
    }

    @Test
    public void mapListTurnsMapSavingOnAndSavesTheCurrentMap() {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotActivity screen = robotScreen(robot);
        DeviceMapListActivity maps = RobotSeed.mapList(screen);

        // Turning map saving on must publish data point 126.
        click(maps.findViewById(ViewIds.saveMapSwitch));
        assertTrue(sentDps(robot).contains("126"));

        android.view.ViewGroup list = maps.findViewById(ViewIds.mapRecycler);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt(0)
        // needs this call first.
        RobotSeed.laidOut(list);
        click(list.getChildAt(0).findViewById(ViewIds.deleteId));
        // The failure message lists every id received if 122 is missing.
        assertTrue(sentDps(robot).toString(), sentDps(robot).contains("122"));
    }

    @Test
    public void roomOrderFollowsTheTapsAndIsSent() throws Exception {
        String robot = RobotSeed.pairedRobot();
        robotScreen(robot);
        DeviceZoneCleanOrderActivity order = openForMap(DeviceZoneCleanOrderActivity.class, DeviceManager.getInstance().getCurrentDevice());
        // The map's touch listener is driven directly, and each setLevel call stands for a tap on
        // the room with that id. The order of the calls is the order expected in the result.
        app.codec.Writer2 taps = ((com.brivinor.lib.livi.map.MapView) order.findViewById(ViewIds.MAP_VIEW)).getMapParms().getTouchListener();
        taps.setLevel(6);
        taps.setLevel(3);
        settle();

        click(order.findViewById(ViewIds.CONFIRM_BUTTON));

        String sent = null;
        // Scans every publish and keeps the last value of 125, decoded, so a later order replaces
        // an earlier one.
        for (String publish : RobotCloud.robot(robot).received()) {
            JSONObject json = new JSONObject(publish);
            if (json.has("125")) sent = RobotCloud.decode(json.get("125")).toString();
        }
        assertNotNull("no order was sent", sent);
        // Spaces are removed first so any JSON spacing matches. The prefix [6,3 requires room 6
        // then room 3, in tap order, and allows more entries after them.
        assertTrue(sent, sent.replace(" ", "").contains("[6,3"));
    }

    @Test
    public void aZoneDrawnOnTheMapIsSentAsTheLocationToClean() {
        String robot = RobotSeed.pairedRobot();
        robotScreen(robot);
        DeviceLocationZoneActivity zones = openForMap(DeviceLocationZoneActivity.class, DeviceManager.getInstance().getCurrentDevice());

        // A new zone must exist before saving, or there would be nothing to send.
        click(zones.findViewById(ViewIds.btn_new_zone));
        click(zones.findViewById(ViewIds.tv_save));

        // Only the presence of 113 is checked, not the zone's coordinates.
        assertTrue(sentDps(robot).toString(), sentDps(robot).contains("113"));
    }

    @Test
    public void quickSettingsSheetTurnsCarpetBoostOn() {
        String robot = RobotSeed.pairedRobot();
        DeviceRobotActivity screen = robotScreen(robot);
        // Shown over the robot screen as the robot screen's presenter shows it.
        Dialog sheet = new app.dialogs.DeviceSettingDialog(screen);
        sheet.show();
        settle();

        // One tap on the carpet switch must publish data point 105.
        click(sheet.findViewById(ViewIds.carpetSwitchView));

        assertTrue(sentDps(robot).toString(), sentDps(robot).contains("105"));
    }
}
