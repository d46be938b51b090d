/*
 * Drives the main screen's device grid with Robolectric, using users and robots seeded by the
 * SocialSeed helpers. Each test registers users, pairs and shares robots through cloud calls, logs
 * the app in with appLogin, and only then opens Main2Activity. Cards are read by laying out the
 * RecyclerView at a fixed 1080 by 1920 and joining each card's title and subtitle text. Removal is
 * a long press followed by a click in the latest dialog, and whether a robot is still in the cloud
 * is checked through TuyaHomeSdk's data instance. Each step is followed by settle() so callbacks
 * land before anything is asserted.
 */
package com.brivinor.yuismart.device.ui.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.brivinor.yuismart.account.ui.SocialSeed.appLogin;
import static com.brivinor.yuismart.account.ui.SocialSeed.cloudLogin;
import static com.brivinor.yuismart.account.ui.SocialSeed.pairRobot;
import static com.brivinor.yuismart.account.ui.SocialSeed.register;
import static com.brivinor.yuismart.account.ui.SocialSeed.settle;
import static com.brivinor.yuismart.account.ui.SocialSeed.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.Main2Activity;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.AccountApiFacade;
import app.api.DeviceApiHelper;
import app.resource.ids.ViewIds;

/**
 * The device home inside the main screen, for users logged in against the cloud stand-in; robots
 * are paired and shared through the stand-in's own activator and sharing calls.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHomeFragmentTest {
    @Before
    public void signOutDevices() {
        // The app's own logout path for the device side: drops the previous user's homes and list.
        DeviceApiHelper.getDeviceApi().logout();
    }

    /** A second user pairs a robot and shares it with the given e-mail account; returns the robot. */
    private static DeviceBean shareFromOther(String receiver) {
        // Logs the cloud in as a new second user, so the robot paired next belongs to that user
        // and not to the receiver; the cloud is left on that user, which is why the tests log in
        // as the receiver afterwards.
        cloudLogin(register());
        DeviceBean robot = pairRobot();
        // The test expects share to return null; any other value stops the seeding here instead of
        // showing up later as a missing card.
        assertNull(share(robot, receiver));
        return robot;
    }

    private static Main2Activity openMain() {
        // setup() takes the activity through create, start and resume; settle() then lets pending
        // work finish so the grid is filled before it is read.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settle();
        return main;
    }

    private static DeviceHomeFragment home(Main2Activity main) {
        // The cast expects container d_ to hold a DeviceHomeFragment; any other fragment there
        // throws ClassCastException.
        return (DeviceHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.d_);
    }

    private static RecyclerView grid(Main2Activity main) {
        RecyclerView rv = main.findViewById(app.res3.ViewIds.recyclerView);
        // Robolectric draws no frames, so the grid is measured and laid out by hand at 1080 by
        // 1920; without this the RecyclerView has no child views to read, and only cards that fit
        // in that area become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Name and state text of each card on the grid. */
    private static List<String> cards(Main2Activity main) {
        RecyclerView rv = grid(main);
        List<String> out = new ArrayList<>();
        // Only attached children are walked, so a card laid out past the 1920-pixel height would
        // not be listed.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View card = rv.getChildAt(i);
            TextView title = card.findViewById(app.res3.ViewIds.title);
            TextView state = card.findViewById(app.res3.ViewIds.subtitle);
            // Children without a title view are skipped, and a title is assumed to come with a
            // subtitle; a robot named R1 that is online gives the entry "R1 / Online".
            if (title != null) out.add(title.getText() + " / " + state.getText());
        }
        return out;
    }

    private static View card(Main2Activity main, String name) {
        RecyclerView rv = grid(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(app.res3.ViewIds.title);
            // The whole title must match; if two cards share a name, the first child found is
            // returned.
            if (title != null && name.contentEquals(title.getText())) return rv.getChildAt(i);
        }
        // The message lists the cards that were present, so a failure shows what the grid held
        // instead.
        throw new AssertionError("no card " + name + " in " + cards(main));
    }

    private static boolean inCloud(String devId) {
        // A robot counts as in the cloud when the SDK's data instance returns a bean for its id.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId) != null;
    }

    private static void confirm() {
        // Requires the long press to have opened a dialog that is still showing; clicking its
        // negativeId button is what carries out the removal here, and settle() lets it finish.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.negativeId).performClick();
        settle();
    }

    @Test
    public void homeListsTheCloudsRobotsAndRefreshShowsOneSharedMeanwhile() {
        // The robot is paired while the cloud is logged in as me, and only then does the app log
        // in, so the first grid holds exactly that one online card.
        String me = register();
        cloudLogin(me);
        DeviceBean mine = pairRobot();
        appLogin(me);

        Main2Activity main = openMain();
        assertEquals(Collections.singletonList(mine.getName() + " / Online"), cards(main));
        assertEquals(View.VISIBLE, main.findViewById(app.res3.ViewIds.myDeviceView).getVisibility());

        // The share is made after the screen is open, and shareFromOther leaves the cloud on the
        // other user, so me is logged back in before refreshing.
        DeviceBean shared = shareFromOther(me);
        cloudLogin(me);
        // Still one card: the new share does not reach the grid until a refresh.
        assertEquals(1, cards(main).size());
        SwipeRefreshLayout swipe = main.findViewById(app.res3.ViewIds.swipeRefresh);
        // Turning the spinner on by hand copies the gesture's state, so the later check shows
        // refreshList turns it off again.
        swipe.setRefreshing(true);
        // What the pull gesture calls (the listener is this::refreshList).
        home(main).refreshList();
        settle();
        assertEquals(2, cards(main).size());
        assertTrue(cards(main).contains(shared.getName() + " / Online"));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void noRobotsShowsTheEmptyViewWhoseButtonStartsPairing() {
        appLogin(register());
        Main2Activity main = openMain();
        assertEquals(0, cards(main).size());
        View empty = main.findViewById(app.res3.ViewIds.addDeviceEmptyButton);
        assertNotNull(empty);
        assertEquals(View.GONE, main.findViewById(app.res3.ViewIds.myDeviceView).getVisibility());

        main.findViewById(app.res3.ViewIds.addDeviceButton).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("the add button started nothing", started);
        assertEquals("com.brivinor.yuismart.device.ui.distribution.DeviceYuiSelectModelActivity", started.getComponent().getClassName());
    }

    @Test
    public void longPressRemovesAnOwnRobotAndLeavesASharedOne() {
        String me = register();
        // The shared robot is seeded first by another user, then me pairs an own one, so the grid
        // holds two cards with different owners.
        DeviceBean shared = shareFromOther(me);
        cloudLogin(me);
        DeviceBean mine = pairRobot();
        appLogin(me);
        Main2Activity main = openMain();
        assertEquals(2, cards(main).size());

        card(main, mine.getName()).performLongClick();
        confirm();
        assertEquals(Collections.singletonList(shared.getName() + " / Online"), cards(main));
        // Removing an own robot deletes it from the cloud data, unlike leaving a share below.
        assertFalse(inCloud(mine.getDevId()));

        card(main, shared.getName()).performLongClick();
        confirm();
        assertEquals(0, cards(main).size());
        // Leaving the share keeps the owner's robot in the cloud.
        assertTrue(inCloud(shared.getDevId()));
        // A refresh after both removals still shows nothing, so the left share is gone from the
        // list and not just hidden on screen.
        home(main).refreshList();
        settle();
        assertEquals(0, cards(main).size());
    }

    @Test
    public void aSharedRobotOpenedFromItsCardIsStillLeftAsAShare() {
        String me = register();
        DeviceBean shared = shareFromOther(me);
        appLogin(me);
        Main2Activity main = openMain();

        // The tap refreshes the robot from the cloud, then opens it.
        card(main, shared.getName()).performClick();
        // settle() is needed before reading the started activity, because the robot screen opens
        // only after the cloud refresh.
        settle();
        assertEquals("com.brivinor.lib.livi.device.ui.robot.DeviceRobotActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Having opened the robot does not change its removal: it is still left as a share and
        // stays in the cloud.
        card(main, shared.getName()).performLongClick();
        confirm();
        assertEquals(0, cards(main).size());
        assertTrue(inCloud(shared.getDevId()));
    }
}
