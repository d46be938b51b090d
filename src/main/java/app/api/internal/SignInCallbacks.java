/*
 * Declares the two sign-in outcomes SignInCoordinator reports: success with an account accessor
 * and scopes, or failure with a ConnectionState.
 */
package app.api.internal;

import app.client.AccountAccessor;
import com.google.android.gms.common.api.Scope;
import gms.availability.ConnectionState;

import java.util.Set;

public interface SignInCallbacks {
    void onSignInSuccess(AccountAccessor accountAccessor, Set<Scope> scopes);

    void onSignInFailed(ConnectionState result);
}
