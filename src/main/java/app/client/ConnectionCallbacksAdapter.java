/*
 * Adapts an app.api.internal.ConnectionCallbacks to ServiceClient.ConnectionCallbacks by passing
 * each suspension cause and connection bundle unchanged to the wrapped object.
 */
package app.client;

import android.os.Bundle;

final class ConnectionCallbacksAdapter implements ServiceClient.ConnectionCallbacks {
    final app.api.internal.ConnectionCallbacks callbacks;

    ConnectionCallbacksAdapter(final app.api.internal.ConnectionCallbacks innerCallback) {
        callbacks = innerCallback;
    }

    @Override
    public final void onConnectionSuspended(final int n) {
        callbacks.onConnectionSuspended(n);
    }

    @Override
    public final void onConnected(final Bundle bundle) {
        callbacks.onConnected(bundle);
    }
}
