package app.client;

import android.content.Intent;

import app.api.internal.LifecycleFragment;

final class ActivityLaunchTask extends ClientTask {

    @Override
    public final void execute() {
        // A null intent does nothing; the request code is always 2.
        if(intent != null)
            fragment.startActivityForResult(intent, 2);
    }

    ActivityLaunchTask(Intent intent1, LifecycleFragment lifecyclefragment, int i) {
        super();
        intent = intent1;
        fragment = lifecyclefragment;
    }
	
	final Intent intent;
    final LifecycleFragment fragment;
}
