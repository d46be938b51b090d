/*
 * Base class that RevokeApiCall and SignOutApiCall extend, so each gets its API binding from one
 * constructor while supplying its own doExecute and createFailedResult.
 */
package auth.signin.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.auth.api.Auth;

abstract class BaseSignInApiCall extends com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl {

    public BaseSignInApiCall(GoogleApiClient client) {
        // Every sign-in call is bound to Auth.GOOGLE_SIGN_IN_API.
        super(Auth.GOOGLE_SIGN_IN_API, client);
    }
}
