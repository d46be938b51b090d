package app.client;

import android.content.Intent;

import app.api.internal.LifecycleFragment;

final class ActivityLaunchTask extends ClientTask {

    @Override
    public final void execute() {
        // A null intent does nothing; the given request code is passed on.
        if(intent != null)
            fragment.startActivityForResult(intent, requestCode);
    }

    ActivityLaunchTask(Intent intent1, LifecycleFragment lifecyclefragment, int i) {
        super();
        intent = intent1;
        fragment = lifecyclefragment;
        requestCode = i;
    }
	
	final Intent intent;
    final LifecycleFragment fragment;
    final int requestCode;
}
