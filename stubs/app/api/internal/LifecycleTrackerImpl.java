package app.api.internal;

// Stand-in for Play services' lifecycle fragment state (the retained fragment behind LifecycleFragment)
// under the name the in-tree catch-up runnables read. Not Google's code: the lifecycle step reached
// (0 none, 1 created ... 5 destroyed) and the saved state.

import android.os.Bundle;

class LifecycleTrackerImpl {
    int state;
    Bundle savedState;

    static int getState(final LifecycleTrackerImpl tracker) {
        return tracker.state;
    }

    static Bundle getSavedState(final LifecycleTrackerImpl tracker) {
        return tracker.savedState;
    }
}
