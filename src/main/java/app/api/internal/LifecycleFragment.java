package app.api.internal;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Holds LifecycleCallback objects by key for an activity and can start activities for a result.
 */
public interface LifecycleFragment {
    /**
     * The key given here is the one findCallback must use to get the callback back.
     */
    void addCallback(String key, LifecycleCallback callback);

    /**
     * Gets the activity that's associated with this fragment.
     */
    Activity getActivity();

    /**
     * Gets the callback of type T that was added under the given key.
     *
     * @param key   A unique identifier for the callback
     * @param type  The type of objects that can be retrieved
     * @return The callback implementing T that was added with the key
     */
    <T extends LifecycleCallback> T findCallback(String key, Class<T> type);

    void startActivityForResult(Intent intent, int requestCode);
}
