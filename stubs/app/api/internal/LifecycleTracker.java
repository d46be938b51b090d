package app.api.internal;

// Stand-in for Play services' lifecycle fragment state (the retained fragment behind LifecycleFragment)
// under the name the in-tree catch-up runnables read. Not Google's code: the lifecycle step reached
// (0 none, 1 created ... 5 destroyed) and the saved state.

import android.os.Bundle;

class LifecycleTracker {
    int state;
    Bundle savedState;

    static int getState(final LifecycleTracker tracker) {
        return tracker.state;
    }

    static Bundle getSavedState(final LifecycleTracker tracker) {
        return tracker.savedState;
    }
}
