package app.client;

import app.core.Preconditions;

import android.content.Context;
import android.util.SparseIntArray;

import gms.availability.GoogleApiAvailabilityLight;
import app.api2.Api;

/**
 * Simple wrapper around SparseIntArray to cache integers.
 */
public final class IntCache {
    /**
     * Keys are minimum service versions and values are availability statuses; -1 is never stored
     * by a lookup, so it marks a missing entry.
     */
    private final SparseIntArray values = new SparseIntArray();

    private GoogleApiAvailabilityLight loader;

    public IntCache(GoogleApiAvailabilityLight loader) {
        Preconditions.checkNotNull(loader);
        this.loader = loader;
    }

    /**
     * Checks the cache for the specified key and returns the value.
     * If it isn't found, -1 is returned.
     */
    public final int get(Context context, int key) {
        return values.get(key, -1);
    }

    /**
     * Resolves the client for the specified key and stores the value
     * in the cache.
     */
    public final int resolve(Context context, Api.Client client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(client);

        if (!client.requiresGooglePlayServices()) {
            return 0;
        } else {
            int gmsCoreVersion = client.getMinApkVersion();

            int availabilityStatus = get(context, gmsCoreVersion);

            if (availabilityStatus == -1) {
                availabilityStatus = -1;

                // A higher version already known to be available also satisfies this one.
                for (int i = 0; i < values.size(); ++i) {
                    int key = values.keyAt(i);
                    if (key > gmsCoreVersion && values.get(key) == 0) {
                        availabilityStatus = 0;
                        break;
                    }
                }

                if (availabilityStatus == -1) {
                    availabilityStatus = loader.checkGooglePlayServices(context, gmsCoreVersion);
                }

                // Any status from the loader is cached, including failures, until clear() is
                // called.
                values.put(gmsCoreVersion, availabilityStatus);
            }

            return availabilityStatus;
        }
    }

    public final void clear() {
        values.clear();
    }
}
