/*
 * Receives sign-in callbacks over Binder. The constructor passes the ISignInCallbacks descriptor
 * to BinderStub, and onRemoteTransact reads the Parcelable arguments for codes 101, 102 and 103
 * through DpCache, then calls onSignInResult, onSignInFailed or onRevokeResult. Subclasses decide
 * which of the three to handle.
 */
package auth.signin.internal;

import android.os.Parcel;

import binder.BinderStub;
import binder.DpCache;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends BinderStub implements ISignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    // Unmarshals the callback arguments for the given transaction code.
    @Override
    protected final boolean onRemoteTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            default: {
                // Unknown codes return false without reading data or writing reply.
                return false;
            }
            case 101: {
                // Parcel contents are positional, so the account must be read before the status,
                // in the order the sender wrote them. Each case calls finishReading only after its
                // last argument.
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) DpCache.readParcelable(data, GoogleSignInAccount.CREATOR);
                Status status = (Status) DpCache.readParcelable(data, Status.CREATOR);
                DpCache.finishReading(data);
                this.onSignInResult(googleSignInAccount, status);
                break;
            }
            case 102: {
                Status status = (Status) DpCache.readParcelable(data, Status.CREATOR);
                DpCache.finishReading(data);
                this.onSignInFailed(status);
                break;
            }
            case 103: {
                Status status = (Status) DpCache.readParcelable(data, Status.CREATOR);
                DpCache.finishReading(data);
                this.onRevokeResult(status);
                break;
            }
        }
        // This runs for every handled code after the callback returns. If the callback throws, as
        // the SignInCallbacksAdapter defaults do, the line is skipped and the exception leaves
        // onRemoteTransact.
        reply.writeNoException();
        return true;
    }
}
