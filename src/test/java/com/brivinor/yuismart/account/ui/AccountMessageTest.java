/*
 * Drives the message centre, a robot's alarm list and the push settings screen under Robolectric,
 * using messages the cloud writes when robots are shared or report faults. page and list find a
 * centre page by its fragment's "Mode" argument, so a test does not depend on the page the centre
 * opens on. fault writes a property on a paired robot through RobotCloud, and cloudSwitch reads
 * one push type's switch back from the SDK. Each test prepares the cloud data with SocialSeed
 * helpers before appLogin, so the screens find that data when they open.
 */
package com.brivinor.yuismart.account.ui;

import static com.brivinor.yuismart.account.ui.SocialSeed.appLogin;
import static com.brivinor.yuismart.account.ui.SocialSeed.click;
import static com.brivinor.yuismart.account.ui.SocialSeed.cloudLogin;
import static com.brivinor.yuismart.account.ui.SocialSeed.follow;
import static com.brivinor.yuismart.account.ui.SocialSeed.open;
import static com.brivinor.yuismart.account.ui.SocialSeed.pairRobot;
import static com.brivinor.yuismart.account.ui.SocialSeed.register;
import static com.brivinor.yuismart.account.ui.SocialSeed.row;
import static com.brivinor.yuismart.account.ui.SocialSeed.rows;
import static com.brivinor.yuismart.account.ui.SocialSeed.settle;
import static com.brivinor.yuismart.account.ui.SocialSeed.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivinor.lib.view.SwitchView;
import com.tuya.smart.home.sdk.RobotCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.push.PushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.account.MessageListFragment;
import app.res.ResIdsDrawable;

/**
 * The message centre (J27), a robot's alarms (J28) and the push switches (J29), with messages the
 * cloud stand-in writes when something happens: a robot shared with the user, a robot's fault.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMessageTest {

    /** The page of the centre that lists messages of this type. */
    private static View page(AccountMessageActivity centre, int type) {
        // Each MessageListFragment is matched on its "Mode" argument. When no page matches, the
        // test fails with an AssertionError that names the type.
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment && f.getArguments().getInt("Mode") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static ViewGroup list(AccountMessageActivity centre, int type) {
        return page(centre, type).findViewById(ResIdsDrawable.list_view);
    }

    private static void fault(DeviceBean robot, int code) {
        // Writes the robot's "197" property with the encoded code. settle then lets any message
        // the cloud writes for it land before the app reads messages.
        RobotCloud.robot(robot.getDevId()).set("197", RobotCloud.encode("code", code));
        settle();
    }

    @Test
    public void sharesReceivedShowUnderHomeAndTheSelectedOneIsDeleted() {
        // The owner registers and pairs two robots, then me is registered. cloudLogin(owner) makes
        // the owner the cloud user again, so the two shares come from the owner.
        String owner = register();
        DeviceBean first = pairRobot();
        DeviceBean second = pairRobot();
        String me = register();
        cloudLogin(owner);
        assertNull(share(first, me));
        assertNull(share(second, me));
        appLogin(me);

        // The centre opens on its second page, the home messages.
        AccountMessageActivity centre = open(AccountMessageActivity.class, null);
        ViewGroup home = list(centre, 2);
        String from = owner + " shared a device with you: ";
        // The newest share comes first: second was shared after first, so it heads the list. The
        // text names the owner's account.
        assertEquals(Arrays.asList("Device shared / " + from + second.getName(), "Device shared / " + from + first.getName()),
                rows(home, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));

        // edit_button on the page enters edit mode, iv_check on the first share's row selects it,
        // and the centre's deleteButton removes only that row.
        click(page(centre, 2).findViewById(ResIdsDrawable.edit_button));
        click(row(home, ResIdsDrawable.tv_content, first.getName()).findViewById(ResIdsDrawable.iv_check));
        click(centre.findViewById(ResIdsDrawable.deleteButton));
        assertEquals(Collections.singletonList("Device shared / " + from + second.getName()),
                rows(list(centre, 2), ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));
    }

    @Test
    public void aRobotFaultShowsUnderAlarmsAndOpensThatRobotsAlarms() {
        String me = register();
        DeviceBean robot = pairRobot();
        // The robot reports code 3, then 0, then 4, so its alarms, newest first, should read 4
        // then 3.
        fault(robot, 3);
        // Clearing the fault writes no alarm.
        fault(robot, 0);
        fault(robot, 4);
        appLogin(me);

        // The centre is opened with Mode 0, yet the alarm list is still looked up as page 1,
        // because list matches pages by their own argument.
        AccountMessageActivity centre = open(AccountMessageActivity.class, new Intent().putExtra("Mode", 0));
        ViewGroup alarms = list(centre, 1);
        String text = "Robot fault / " + robot.getName() + " stopped with fault ";
        // One row per robot: its latest alarm.
        assertEquals(Collections.singletonList(text + "4."), rows(alarms, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));

        // The alarm row is picked by its content text "fault 4". Clicking its content area opens
        // that robot's alarm screen.
        click(row(alarms, ResIdsDrawable.tv_content, "fault 4").findViewById(ResIdsDrawable.layout_content));
        AccountMessageAlarmActivity robotAlarms = follow(centre, AccountMessageAlarmActivity.class);
        ViewGroup rowsOfRobot = robotAlarms.findViewById(ResIdsDrawable.listView);
        // Unlike the centre's single row per robot, the robot's own screen lists every alarm for
        // it, newest first.
        assertEquals(Arrays.asList(text + "4.", text + "3."), rows(rowsOfRobot, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));

        click(robotAlarms.findViewById(ResIdsDrawable.editButton));
        click(row(rowsOfRobot, ResIdsDrawable.tv_content, "fault 4").findViewById(ResIdsDrawable.iv_check));
        click(robotAlarms.findViewById(ResIdsDrawable.deleteButton));
        // Deleting the selected newest alarm leaves only the older one.
        assertEquals(Collections.singletonList(text + "3."), rows(rowsOfRobot, ResIdsDrawable.tv_title, ResIdsDrawable.tv_content));
    }

    private static Boolean cloudSwitch(PushType type) {
        // The array lets the anonymous callback hand its result out. It stays null if onError runs
        // or if no result arrived before settle returned.
        final Boolean[] on = new Boolean[1];
        TuyaHomeSdk.getPushInstance().getPushStatusByType(type, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                on[0] = result;
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        return on[0];
    }

    @Test
    public void aPushSwitchTurnedOffStaysOffForItsTypeOnly() {
        appLogin(register());
        AccountMessageSettingActivity settings = open(AccountMessageSettingActivity.class, null);
        SwitchView family = settings.findViewById(ResIdsDrawable.sv_push_type2);
        assertTrue(family.isOpen());

        // Turning the family switch off is stored as PUSH_FAMILY false, while PUSH_ALARM stays
        // true.
        click(family);
        assertFalse(family.isOpen());
        assertEquals(Boolean.FALSE, cloudSwitch(PushType.PUSH_FAMILY));
        assertEquals(Boolean.TRUE, cloudSwitch(PushType.PUSH_ALARM));

        // A new instance of the settings screen shows the stored states: sv_push_type2 stays off,
        // and sv_push_all and the other type switches stay on.
        AccountMessageSettingActivity again = open(AccountMessageSettingActivity.class, null);
        assertTrue(((SwitchView) again.findViewById(ResIdsDrawable.sv_push_all)).isOpen());
        assertTrue(((SwitchView) again.findViewById(ResIdsDrawable.sv_push_type1)).isOpen());
        assertFalse(((SwitchView) again.findViewById(ResIdsDrawable.sv_push_type2)).isOpen());
        assertTrue(((SwitchView) again.findViewById(ResIdsDrawable.sv_push_type3)).isOpen());
    }
}
