package app.api.internal;

import gms.availability.Feature;

/**
 * API method that passes itemId to its superclass and reports, per client, its required features
 * and auto-resolve setting.
 */
public abstract class FeatureApiMethod extends com.google.android.gms.common.api.internal.l_2 {
    public FeatureApiMethod(int itemId) {
        super(itemId);
    }

    /**
     * Gets the required features for this API method call on this client.
     */
    public abstract Feature[] getRequiredFeatures(com.google.android.gms.common.api.internal.this__2<?> client);

    /**
     * Whether auto-resolution is enabled for this client.
     */
    public abstract boolean isAutoResolveEnabled(com.google.android.gms.common.api.internal.this__2<?> client);
}
