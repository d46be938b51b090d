/*
 * Follows a logged-in user from SplashActivity into Main2Activity, and also checks what a
 * logged-out user gets. Users are made with SocialSeed.register and logged in through appLogin.
 * The cloud's home list is read through TuyaHomeSdk's home manager, with settle() waiting for its
 * callback. Robolectric's log of started activities links the screens: the splash's intent is used
 * to build Main2Activity, whose name label, device fragment and drawer are then checked.
 */
package com.brivinor.yuismart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brivinor.yuismart.R;
import com.brivinor.yuismart.device.ui.home.fragment.DeviceHomeFragment;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.VerificationOutbox;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.brivinor.yuismart.account.ui.SocialSeed;

/** A logged-in start: splash, home set-up in the cloud stand-in, then the main screen with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private static void settle() {
        // Shares SocialSeed's way of waiting on pending work, so this file settles the same way
        // the seeding does.
        SocialSeed.settle();
    }

    /** Registers a fresh e-mail account in the stand-in and logs in through the app's account API. */
    private static String registerAndLogin() {
        String email = SocialSeed.register();
        SocialSeed.appLogin(email);
        return email;
    }

    /** Lets the drawer's slide run to its end (the host draws no frames here, so its scroller is stepped). */
    private static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each round idles 50 ms of looper time and steps the drawer's scroller once; 40
            // rounds cover two seconds of slide.
            drawer.computeScroll();
        }
    }

    private static List<HomeBean> cloudHomes() {
        final List<HomeBean> homes = new ArrayList<>();
        // The list is filled in the callback; onError leaves it empty, so a failed query reads as
        // zero homes.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        // The callback fills the list only when the query's work runs, so settle() must come
        // before returning.
        settle();
        return homes;
    }

    @Test
    public void loggedInStartMakesTheDefaultHomeAndOpensTheMainScreenWithUserAndDrawer() {
        String email = registerAndLogin();
        // A new account has no homes, so any home seen later was made during the splash.
        assertEquals(0, cloudHomes().size());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash started nothing", next);
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());
        // initDevices created the user's first home in the cloud, named after the nickname.
        List<HomeBean> homes = cloudHomes();
        assertEquals(1, homes.size());
        assertEquals(email, homes.get(0).getName());

        // Building Main2Activity with the splash's intent keeps whatever extras it was started
        // with.
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        settle();
        // mm shows the e-mail, which is the nickname of accounts made by register().
        assertEquals(email, ((TextView) main.findViewById(R.id.mm)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.d_) instanceof DeviceHomeFragment);

        DrawerLayout drawer = main.findViewById(R.id.hk);
        // The click on fo opens the left drawer; slide() is needed before isDrawerOpen reports the
        // finished state.
        main.findViewById(R.id.fo).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The first back press only closes the open drawer; the second one finishes the activity.
        main.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainScreenWithoutALoggedInUserGoesBackToLogin() {
        registerAndLogin();
        // Only the SDK user is logged out; Main2Activity then starts LoginMainActivity and
        // finishes instead of staying on the home.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        settle();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
