package app.api.internal;

import android.app.Activity;

import app.client.Preconditions;

/**
 * The constructor takes only a non-null Activity. The getters cast without checking, so test
 * isActivity or isFragment first.
 */
public class LifecycleHolder {
    private final Object target;

    public LifecycleHolder(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.target = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.target;
    }

    public final androidx.fragment.app.o0_2 getFragment() {
        return (androidx.fragment.app.o0_2) this.target;
    }

    public final boolean isFragment() {
        return this.target instanceof androidx.fragment.app.o0_2;
    }

    public final boolean isActivity() {
        return this.target instanceof Activity;
    }
}
