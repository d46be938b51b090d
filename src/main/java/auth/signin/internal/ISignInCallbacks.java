/*
 * Binder callback interface that SignInCallbacksStub fills from transaction codes 101 to 103.
 * SignInCallbacksAdapter makes each method throw unless a subclass overrides it.
 */
package auth.signin.internal;

import android.os.IInterface;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public interface ISignInCallbacks extends IInterface {

    public void onRevokeResult(Status status);

    public void onSignInFailed(Status status);

    public void onSignInResult(GoogleSignInAccount googleSignInAccount, Status status);
}
