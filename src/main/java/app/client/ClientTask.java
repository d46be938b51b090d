package app.client;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.api.internal.LifecycleFragment;

/**
 * A dialog button listener that starts a resolution intent for a result and then closes the dialog.
 */
public abstract class ClientTask implements DialogInterface.OnClickListener {

    public static ClientTask createForActivity(Activity activity, Intent intent, int requestCode) {
        return new ActivityStartTask(intent, activity, requestCode);
    }

    public static ClientTask createForFragment(LifecycleFragment fragment, Intent intent, int requestCode) {
        return new ActivityLaunchTask(intent, fragment, requestCode);
    }

    protected abstract void execute();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            execute();
        } finally {
            dialog.dismiss();
        }
    }
}
