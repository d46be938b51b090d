/*
 * Brings a newly added LifecycleCallback up to its owner's current lifecycle state when run,
 * calling the callback's lifecycle steps in order.
 */
package app.api.internal;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleDispatchRunnable implements Runnable {
    final LifecycleTrackerImpl owner;

    final LifecycleCallback callback;

    final String key;

    LifecycleDispatchRunnable(LifecycleTrackerImpl owner, LifecycleCallback callback, String key) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        LifecycleTrackerImpl tracker = this.owner;
        // Each threshold adds one more step. State 2 gives onCreate then onStart, and state 5
        // gives all five calls. The state is re-read before every step, so a change made by an
        // earlier step affects the later ones.
        if (LifecycleTrackerImpl.getState(tracker) > 0) {
            // onCreate gets the Bundle stored under this key in the owner's saved state, or null
            // when the owner has no saved state.
            this.callback.onCreate((LifecycleTrackerImpl.getSavedState(tracker) != null) ? LifecycleTrackerImpl.getSavedState(tracker).getBundle(this.key) : null);
        }
        if (LifecycleTrackerImpl.getState(this.owner) >= 2)
            this.callback.onStart();
        if (LifecycleTrackerImpl.getState(this.owner) >= 3)
            this.callback.onResume();
        if (LifecycleTrackerImpl.getState(this.owner) >= 4)
            this.callback.onStop();
        if (LifecycleTrackerImpl.getState(this.owner) >= 5)
            this.callback.onDestroy();
    }
}
