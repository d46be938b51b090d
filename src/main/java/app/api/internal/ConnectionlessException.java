/*
 * Extends GoogleApiClient and keeps a fixed unsupported-method message in a private field that its
 * constructor sets.
 */
package app.api.internal;

import app.api2.GoogleApiClient;

public class ConnectionlessException extends GoogleApiClient {
    private final String message;

    public ConnectionlessException(String detail) {
        message = "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
