/*
 * Base for callback adapters in which every ISignInCallbacks method throws
 * UnsupportedOperationException, so a subclass overrides only the callback it expects.
 * SignInCallbacksStub invokes these inside onRemoteTransact, so a callback that is not overridden
 * throws there.
 */
package auth.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInCallbacksAdapter extends SignInCallbacksStub {

    @Override
    public void onRevokeResult(Status status) {
        // The same throw in all three methods means a callback arriving for the wrong adapter
        // fails loudly instead of being ignored.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSignInFailed(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onSignInResult(GoogleSignInAccount googleSignInAccount, Status status) {
        throw new UnsupportedOperationException();
    }
}
