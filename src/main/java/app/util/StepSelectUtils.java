/*
 * Provides a static helper that takes a step listener and a selected step index.
 */
package app.util;

import com.brivinor.lib.livi.a8.view.StepSelectBar;

public final class StepSelectUtils {

    public static void applyStep(StepSelectBar.OnStepListener listener, int selectedStep) {
    }

}
