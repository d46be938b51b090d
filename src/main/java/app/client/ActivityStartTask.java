/*
 * A deferred task that starts the stored intent from the stored activity for a result, using the
 * stored request code. A null intent makes execute do nothing.
 */
package app.client;

import android.app.Activity;
import android.content.Intent;

final class ActivityStartTask extends ClientTask {

    @Override
    public final void execute() {
        if(intent != null)
            activity.startActivityForResult(intent, requestCode);
    }

    ActivityStartTask(Intent intent1, Activity activity1, int i) {
        super();
        intent = intent1;
        activity = activity1;
        requestCode = i;
    }

    final Intent intent;
    final Activity activity;
    final int requestCode;
}
