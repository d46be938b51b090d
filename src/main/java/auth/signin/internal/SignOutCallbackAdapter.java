/*
 * Routes a remote callback back to a SignOutApiCall. onRevokeResult hands its Status to the
 * owner's setResult, and the other callbacks keep the throwing behavior they inherit.
 */
package auth.signin.internal;

import com.google.android.gms.common.api.Status;

final class SignOutCallbackAdapter extends SignInCallbacksAdapter {

    final SignOutApiCall owner;

    SignOutCallbackAdapter(SignOutApiCall signOutApiCall) {
        this.owner = signOutApiCall;
    }

    @Override
    public final void onRevokeResult(Status status) {
        this.owner.setResult(status);
    }
}
