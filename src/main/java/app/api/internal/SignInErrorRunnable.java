package app.api.internal;

import gms.availability.ConnectionState;

final class SignInErrorRunnable implements Runnable {
    final SignInCoordinator coordinator;

    SignInErrorRunnable(SignInCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    /**
     * Always reports failure with ConnectionState(4). Posted when no scopes are required.
     */
    @Override
    public final void run() {
        SignInCoordinator.getCallbacks(coordinator).onSignInFailed(new ConnectionState(4));
    }
}
