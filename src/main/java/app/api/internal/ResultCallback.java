/*
 * Declares a single method that receives a ConnectionState result.
 */
package app.api.internal;

import gms.availability.ConnectionState;

public interface ResultCallback {
    void onResult(ConnectionState result);
}
