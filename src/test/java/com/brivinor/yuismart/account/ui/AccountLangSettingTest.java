/*
 * Builds the language screen with Robolectric, ticks a row in its list and confirms, then checks
 * the locale saved in AccountPrefs, the activity started next and the strings the app then shows.
 * Row 0 follows the system language, so choosing it clears the saved locale. choose ticks a row,
 * presses confirm, requires the screen to finish, and returns the intent it started. checkedRow
 * finds the ticked row by its visible check mark, which shows what the screen loaded from the
 * saved preference.
 */
package com.brivinor.yuismart.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brivinor.yuismart.R;
import com.brivinor.yuismart.ui.Main2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import app.core2.AppContext;
import app.prefs.AccountPrefs;

/** The language screen: the chosen language is saved, applied, and the app reopens on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLangSettingTest {

    @Before
    public void setUp() {
        // Each test has its own Application; the app keeps the first one it saw (once per process).
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private static void settle() {
        // Runs main-looper work due within one second of simulated time, so tasks the screen
        // posted, delayed ones included, have run before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Activity languageScreen() {
        // setup takes the activity through create, start and resume, so its list has rows before
        // settle.
        Activity activity = Robolectric.buildActivity(AccountLangSettingActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Ticks the row at position and confirms; returns the screen the app opened next. */
    private static Intent choose(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listId);
        shadowOf(list).performItemClick(position);
        activity.findViewById(R.id.confirmId).performClick();
        settle();
        // Confirming must finish the language screen and start a next screen, whose intent is
        // returned.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static int checkedRow(Activity activity) {
        ListView list = activity.findViewById(R.id.listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out as children are checked. -1 means no check mark is
            // visible.
            if (list.getChildAt(i).findViewById(R.id.checkMarkId).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void chosenLanguageIsSavedAndTheMainScreenReopensInIt() {
        Activity activity = languageScreen();
        assertEquals(0, checkedRow(activity)); // nothing saved yet: follow the system
        Intent next = choose(activity, 3); // 简体中文
        // Row 3 is saved as Locale.SIMPLIFIED_CHINESE.
        assertEquals(Locale.SIMPLIFIED_CHINESE, AccountPrefs.getInstance().getLanguage());
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());

        // Main2Activity, built from the returned intent, already shows its menu button's
        // description in the chosen language.
        Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        settle();
        assertEquals("打开菜单", main.findViewById(R.id.fo).getContentDescription().toString());

        // The saved language is the one ticked when the screen opens again.
        assertEquals("语言", ((android.widget.TextView) languageScreen().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, checkedRow(languageScreen()));
    }

    @Test
    public void followingTheSystemForgetsTheSavedLanguage() {
        // Starting from a saved Chinese locale, choosing row 0 must clear both the preference and
        // AppContext's locale. App strings then resolve in English again.
        AccountPrefs.getInstance().setLanguage(Locale.SIMPLIFIED_CHINESE);
        Activity activity = languageScreen();
        assertEquals(3, checkedRow(activity));
        choose(activity, 0);
        assertNull(AccountPrefs.getInstance().getLanguage());
        assertNull(AppContext.getLocale());
        assertEquals("Open the menu",
                RuntimeEnvironment.getApplication().getString(R.string.main_open_menu));
    }
}
