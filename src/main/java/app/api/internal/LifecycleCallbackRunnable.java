package app.api.internal;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleCallbackRunnable implements Runnable {
    final LifecycleTracker owner;

    final LifecycleCallback callback;

    final String key;

    LifecycleCallbackRunnable(LifecycleTracker owner, LifecycleCallback callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }

    /**
     * Replays to a newly added callback each step up to the tracker's current state, in order. For
     * example, state 3 gives onCreate, onStart and onResume.
     */
    @Override
    public final void run() {
        LifecycleTracker tracker = this.owner;
        if (LifecycleTracker.getState(tracker) > 0) {
            // The Bundle saved under key is passed only when saved state exists. Otherwise null is
            // passed.
            this.callback.onCreate((LifecycleTracker.getSavedState(tracker) != null) ? LifecycleTracker.getSavedState(tracker).getBundle(this.key) : null);
        }
        if (LifecycleTracker.getState(this.owner) >= 2)
            this.callback.onStart();
        if (LifecycleTracker.getState(this.owner) >= 3)
            this.callback.onResume();
        if (LifecycleTracker.getState(this.owner) >= 4)
            this.callback.onStop();
        if (LifecycleTracker.getState(this.owner) >= 5)
            this.callback.onDestroy();
    }
}
