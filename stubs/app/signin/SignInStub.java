package app.signin;

// Stand-in for Play services' sign-in callbacks stub (com.google.android.gms.signin.internal.zac's role)
// under the name SignInCoordinator extends. Not Google's code: a served sign-in callbacks binder whose
// sign-in result is handed on as a SignInResult.

public abstract class SignInStub extends com.google.android.gms.signin.internal.zac {
    public abstract void onSignInResult(SignInResult result);
}
