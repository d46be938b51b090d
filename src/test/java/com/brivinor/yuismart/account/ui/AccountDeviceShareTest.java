/*
 * Runs the device-sharing screens against the sharing service that TuyaHomeSdk reaches. Each test
 * registers accounts, pairs robots and sets up shares through SocialSeed, then signs the app in as
 * the account under test and walks the list, info and add screens. Results are checked both on the
 * screens and through sharedWith, which asks the service directly. Which account is signed in
 * matters: cloudLogin switches the service's account before a share or a query, and appLogin sets
 * the account whose screens are opened.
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

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivinor.yuismart.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.DeviceShareFragment;
import app.res.ResIdsDrawable;
import app.resource.ids.ViewIds;

/**
 * The shared-device list (J31), a robot's share info with stopping a share or giving a received
 * robot back (J32) and adding a share (J33), against the cloud stand-in's sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDeviceShareTest {

    /**
     * Finds the list fragment whose "Mode" argument matches: the tests use 0 for robots the user
     * owns and 1 for robots shared with the user.
     */
    private static ViewGroup tab(AccountDeviceShareActivity screen, int mode) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceShareFragment && f.getArguments().getInt("Mode") == mode) {
                return f.getView().findViewById(ResIdsDrawable.recycler_view);
            }
        }
        // Having no fragment for the mode fails the test with that mode in the message.
        throw new AssertionError("no tab " + mode);
    }

    /** The accounts the owner (signed in to the stand-in) shares the robot with. */
    private static List<String> sharedWith(DeviceBean robot) {
        List<String> names = new ArrayList<>();
        // On error the message is added to the list, so a failed query shows up in the comparison
        // instead of passing as an empty list.
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(robot.getDevId(), new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                for (SharedUserInfoBean user : result) names.add(user.getUserName());
            }

            @Override
            public void onError(String code, String error) {
                names.add(error);
            }
        });
        // Settles before returning, so a callback that arrives later still fills the list.
        settle();
        return names;
    }

    /**
     * The dialog must still be showing, and its negative button is the one that confirms.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(ViewIds.negativeId));
    }

    /** Opens the share list and the info of the named robot from its tab. */
    private static AccountDeviceShareInfoActivity info(int mode, DeviceBean robot) {
        AccountDeviceShareActivity list = open(AccountDeviceShareActivity.class, null);
        click(row(tab(list, mode), ResIdsDrawable.tv_name, robot.getName()).findViewById(ResIdsDrawable.layout_item));
        return follow(list, AccountDeviceShareInfoActivity.class);
    }

    @Test
    public void myRobotsAndRobotsSharedWithMeListOnTheirTabsAndASharedUserIsStopped() {
        String other = register();
        DeviceBean theirs = pairRobot();
        String friend = register();
        String me = register();
        DeviceBean mine = pairRobot();
        // A null result from share is what the test expects when the share succeeds.
        assertNull(share(mine, friend));
        // The owner of theirs is made current before it is shared with me, and the app is then
        // signed in as me.
        cloudLogin(other);
        assertNull(share(theirs, me));
        appLogin(me);

        AccountDeviceShareActivity list = open(AccountDeviceShareActivity.class, null);
        // The owned robot lists only on tab 0 and the received one only on tab 1.
        assertEquals(Collections.singletonList(mine.getName()), rows(tab(list, 0), ResIdsDrawable.tv_name));
        assertEquals(Collections.singletonList(theirs.getName()), rows(tab(list, 1), ResIdsDrawable.tv_name));

        AccountDeviceShareInfoActivity info = info(0, mine);
        assertEquals("Shared with 1 people", ((TextView) info.findViewById(R.id.tvShareState)).getText().toString());
        ViewGroup users = info.findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList(friend), rows(users, ResIdsDrawable.tv_name));

        click(row(users, ResIdsDrawable.tv_name, friend).findViewById(ResIdsDrawable.iv_delete));
        confirm();
        // The state text and the service both show the share removed.
        assertEquals("Not shared with anyone", ((TextView) info.findViewById(R.id.tvShareState)).getText().toString());
        assertEquals(Collections.emptyList(), sharedWith(mine));
    }

    @Test
    public void aRobotSharedWithMeShowsItsOwnerAndIsGivenBack() {
        String other = register();
        DeviceBean theirs = pairRobot();
        String me = register();
        cloudLogin(other);
        assertNull(share(theirs, me));
        appLogin(me);

        AccountDeviceShareInfoActivity info = info(1, theirs);
        assertEquals("Shared by " + other, ((TextView) info.findViewById(R.id.tvShareState)).getText().toString());
        // For a received robot the share button reads "Remove device" instead of offering to
        // share.
        assertEquals("Remove device", ((TextView) info.findViewById(R.id.btnShare)).getText().toString());
        click(info.findViewById(R.id.btnShare));
        confirm();
        // Giving the robot back closes the info screen.
        assertTrue(info.isFinishing());
        // The owner becomes current again, because the share list is queried for the robot's
        // owner.
        cloudLogin(other);
        assertEquals(Collections.emptyList(), sharedWith(theirs));
    }

    @Test
    public void aShareIsAddedByAccountAndAnUnknownAccountShowsTheCloudsError() {
        String friend = register();
        String me = register();
        DeviceBean mine = pairRobot();
        appLogin(me);

        AccountDeviceShareInfoActivity info = info(0, mine);
        click(info.findViewById(R.id.btnShare));
        AccountDeviceShareAddActivity add = follow(info, AccountDeviceShareAddActivity.class);
        EditText account = add.findViewById(ResIdsDrawable.for__3);

        // nanoTime makes the address unique, so no registered account can match it.
        account.setText("nobody" + System.nanoTime() + "@example.com");
        click(add.findViewById(ResIdsDrawable.CONFIRM_BUTTON));
        assertEquals("No other user has this account.", ShadowToast.getTextOfLatestToast());
        // After the error the add screen stays open for another try.
        assertFalse(add.isFinishing());

        account.setText(friend);
        click(add.findViewById(ResIdsDrawable.CONFIRM_BUTTON));
        // A known account closes the screen, and the service then lists exactly that account.
        assertTrue(add.isFinishing());
        assertEquals(Collections.singletonList(friend), sharedWith(mine));
    }
}
