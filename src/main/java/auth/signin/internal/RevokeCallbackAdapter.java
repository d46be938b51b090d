/*
 * Routes a remote callback back to a RevokeApiCall. onSignInFailed hands its Status to the owner's
 * setResult, and the other callbacks keep the throwing behavior they inherit.
 */
package auth.signin.internal;

import com.google.android.gms.common.api.Status;

final class RevokeCallbackAdapter extends SignInCallbacksAdapter {

    final RevokeApiCall owner;

    RevokeCallbackAdapter(RevokeApiCall revokeApiCall) {
        this.owner = revokeApiCall;
    }

    @Override
    public final void onSignInFailed(Status status) {
        this.owner.setResult(status);
    }
}
