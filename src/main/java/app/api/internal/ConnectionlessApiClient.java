/*
 * Adapts a GoogleApi to the GoogleApiClient-derived type. enqueue is forwarded to the wrapped
 * client's doWrite and getLooper to the wrapped client's looper. The superclass receives a fixed
 * message about methods this client does not support.
 */
package app.api.internal;

import android.os.Looper;

import app.api2.Api;
import app.api2.GoogleApi;
import app.api2.Result2;

public final class ConnectionlessApiClient<O extends Api.ApiOptions> extends ConnectionlessException {
    private final GoogleApi<O> client;

    public ConnectionlessApiClient(GoogleApi<O> client) {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = client;
    }

    @Override
    public final <A extends Api.AnyClient, T extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl<? extends Result2, A>> T enqueue(T call) {
        // The generic signature makes the caller get back the same call type T it passed in.
        return client.doWrite(call);
    }

    @Override
    public final Looper getLooper() {
        return client.getLooper();
    }
}
