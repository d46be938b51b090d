/*
 * Starts AppServiceStandIn and builds LoginMainActivity twice under Robolectric, checking the
 * version request each build sends and whether an UpdateConfirmDialog appears. The first build is
 * served version code 1 and must show no prompt; the second is served code 2 and must show one.
 * Requests are counted before each build so awaitVersionAnswer and the assertions look only at
 * that build's request.
 */
package com.brivinor.yuismart.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.update.UpdateConfirmDialog;
import livirobo.service.AppServiceStandIn;

/** The update prompt on a fresh login screen, asked of the maker's service (stand-in). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    /**
     * The minimum code is fixed at 1 and the name is built from the code, so version(2) gives name
     * "1.2".
     */
    private static LiviroboVersionBean version(int vCode) {
        LiviroboVersionBean bean = new LiviroboVersionBean();
        bean.setvCode(vCode);
        bean.setvMinCode(1);
        bean.setvName("1." + vCode);
        bean.setDesc("Fixes");
        bean.setDownloadUrl("http://127.0.0.1/app.apk");
        return bean;
    }

    /** Waits for the version request to reach the service and its answer the main thread. */
    private static void awaitVersionAnswer(int requestsBefore) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart (about 2 s), until the request log grows past the
        // count taken before the build. On timeout it carries on, so get(before) in the test then
        // fails.
        for (int i = 0; i < 100 && AppServiceStandIn.getRequests().size() <= requestsBefore; i++) {
            Thread.sleep(20);
        }
        // Idles the main looper ten times, 30 ms apart, so that an answer posted to it from
        // another thread in that window is run before the dialog is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One flow: the prompt is shown once per process, so "same version" goes first. */
    @Test
    public void promptsForNewerVersionOnlyNotForTheInstalledOne() throws Exception {
        AppServiceStandIn.start();

        AppServiceStandIn.setLatestVersion(version(1)); // the manifest's versionCode
        int before = AppServiceStandIn.getRequests().size();
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        awaitVersionAnswer(before);
        // get(before) is the first request logged after this build.
        assertTrue(AppServiceStandIn.getRequests().get(before).startsWith("/app/version?"));
        // The latest dialog may be null here, and instanceof then gives false, so this passes both
        // with no dialog and with some other dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateConfirmDialog);

        AppServiceStandIn.setLatestVersion(version(2));
        before = AppServiceStandIn.getRequests().size();
        // This second activity runs in the same process; code 2 is above the served code 1 of the
        // first run and must now bring the prompt.
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        awaitVersionAnswer(before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateConfirmDialog);
        assertTrue(dialog.isShowing());
    }
}
