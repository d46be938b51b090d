/*
 * Wraps a non-null Activity and hands it out either as an Activity or cast to a FragmentActivity.
 */
package app.api.internal;

import android.app.Activity;

import app.core.Preconditions;

public class LifecycleHolder {
    private final Object target;

    public LifecycleHolder(Activity activity) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.target = activity;
    }

    public final Activity getActivity() {
        return (Activity) this.target;
    }

    public final androidx.fragment.app.FragmentActivity getFragment() {
        // The cast is unchecked, so call isFragment first. A plain Activity target throws
        // ClassCastException here.
        return (androidx.fragment.app.FragmentActivity) this.target;
    }

    public final boolean isFragment() {
        return this.target instanceof androidx.fragment.app.FragmentActivity;
    }

    public final boolean isActivity() {
        // The only constructor takes an Activity, so this holds whenever the target is non-null.
        return this.target instanceof Activity;
    }
}
