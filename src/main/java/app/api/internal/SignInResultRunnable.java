package app.api.internal;

import app.signin.SignInResult;

/**
 * Runs handleSignInResult on the thread of the handler it was posted to.
 */
final class SignInResultRunnable implements Runnable {
    final SignInCoordinator coordinator;

    final SignInResult result;

    SignInResultRunnable(SignInCoordinator coordinator, SignInResult result) {
        this.coordinator = coordinator;
        this.result = result;
    }

    @Override
    public final void run() {
        SignInCoordinator.handleSignInResult(coordinator, result);
    }
}
