/*
 * Declares callbacks for a connection being made, with a Bundle, and being suspended, with an
 * integer cause.
 */
package app.api.internal;

import android.os.Bundle;

public interface ConnectionCallbacks {
    void onConnected(Bundle bundle);

    void onConnectionSuspended(int cause);
}
