/*
 * Walks a fresh install through SplashActivity's agreement dialog: refusing finishes the splash
 * with no next screen, agreeing starts LoginMainActivity, and a later start skips the dialog.
 * Buttons are found by their visible text with a depth-first search of the view tree, because the
 * dialog and the login screen are checked by their labels.
 */
package com.brivinor.yuismart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import agreement.AgreementDialog;

/** First start of a new install: the privacy agreement, then the login landing. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Depth-first: the view itself is checked before its children, the first match in child order
     * is returned, and null means no view holds the text, so callers that click expect it to be
     * there.
     */
    static View findByText(View view, String text) {
        // contentEquals needs the whole text to match, so "Agree" does not find the "Disagree"
        // button.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling lets the splash show its dialog or start the next screen before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** One flow, since the app keeps the consent in a process-wide preference store. */
    @Test
    public void firstStartAsksConsentThenLoginShowsItsButtonsAndLaterStartsSkipIt() {
        SplashActivity refused = startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());
        findByText(dialog.getWindow().getDecorView(), "Disagree").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());
        // Refusing ends the splash without starting anything and without keeping consent, so the
        // next start asks again.
        assertNull(shadowOf(refused).getNextStartedActivity());

        SplashActivity splash = startSplash();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(splash).getNextStartedActivity());
        findByText(dialog.getWindow().getDecorView(), "Agree").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class, next).setup().get();
        View root = login.getWindow().getDecorView();
        assertNotNull(findByText(root, "Log in"));
        assertNotNull(findByText(root, "Create account"));

        // Clearing the dialog record means a null latest dialog proves the second start showed
        // none.
        ShadowDialog.reset();
        SplashActivity second = startSplash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginMainActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
