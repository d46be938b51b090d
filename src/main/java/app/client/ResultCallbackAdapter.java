/*
 * Forwards each ConnectionState result from ServiceClient.ResultCallback to a wrapped
 * app.api.internal.ResultCallback without changing it.
 */
package app.client;

import gms.availability.ConnectionState;

final class ResultCallbackAdapter implements ServiceClient.ResultCallback {
        final app.api.internal.ResultCallback callback;

        ResultCallbackAdapter(final app.api.internal.ResultCallback innerCallback) {
            callback = innerCallback;
        }

        @Override
        public final void onResult(final ConnectionState connectionState) {
            callback.onResult(connectionState);
        }
    }
