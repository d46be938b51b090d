/*
 * Bundles three values fixed at construction into an immutable holder with public final fields:
 * the signInCoordinator object, an integer client id and a GoogleApi reference.
 */
package app.api.internal;

import app.api2.GoogleApi;

public final class ApiRegistration {
    public final com.google.android.gms.common.api.internal.l_2 signInCoordinator;
    public final GoogleApi<?> apiKey;

    public final int clientId;

    public ApiRegistration(com.google.android.gms.common.api.internal.l_2 signInCoordinator, int clientId, GoogleApi<?> apiKey) {
        this.signInCoordinator = signInCoordinator;
        this.clientId = clientId;
        this.apiKey = apiKey;
    }
}
