/*
 * Works as a smoke run rather than an assertion test: launch fails only if a step throws. The
 * launcher activity is resolved from the package manager, and then up to 20 activities are
 * followed, each built from the intent the one before it started. Its output is console lines and
 * an image, with any showing dialog centred over a dimmed copy of the last screen.
 */
package com.brivinor.yuismart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the system would: Robolectric loads the manifest and runs the Application, this
 * class starts the launcher activity, then follows every activity the app itself starts. It prints
 * the screen it ends on and writes a PNG of it (target/screen.png, or -Dscreenshot=PATH).
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Limiting the query to the app's own package keeps launcher activities from other
        // packages out of the result.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken, and get(0) throws if the manifest declares no launcher
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity current = start(main);
        // Each hop advances the main looper by 3 s of clock time so delayed starts can fire; the
        // loop ends when an activity starts nothing, or after 20 hops if the app keeps starting
        // screens.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            current = start(next);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The latest dialog may belong to an earlier screen or may have been dismissed, so it is
        // only drawn while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("Screen: " + current.getClass().getName()
                + (current.isFinishing() ? " (finishing)" : "")
                + (dialogShown ? ", dialog shown: " + dialog.getClass().getName() : ""));
        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        writeScreenshot(current.getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null, out);
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    /**
     * Loads the class named by the intent's component and runs setup, which takes the activity
     * through create, start and resume; the intent must name an explicit component.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        controller.setup();
        return controller.get();
    }

    private static void writeScreenshot(View screen, View dialog, File out) throws Exception {
        // Sizes of at least 1 pixel keep createBitmap from failing on a view that was never laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (dialog != null) {
            // A translucent black layer dims the screen behind the dialog before the dialog is
            // drawn.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Shifts the canvas so the dialog is centred: on a 1080-wide screen a 900-wide dialog
            // starts at x 90.
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        // The parent folder is created first so that writing to a default or user-given path does
        // not fail on a missing directory.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
