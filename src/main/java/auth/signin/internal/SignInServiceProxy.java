/*
 * Client-side proxy for the ISignInService Binder interface. Each method fills a parcel with a
 * callback interface followed by GoogleSignInOptions and sends it under a fixed transaction code.
 * RevokeApiCall and SignOutApiCall call these methods, and the remote side answers through the
 * ISignInCallbacks that was passed.
 */
package auth.signin.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.DpCache;
import binder.RemoteInterfaceProxy;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInServiceProxy extends RemoteInterfaceProxy {

    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.auth.api.signin.internal.ISignInService");
    }

    public final void revokeAccess(ISignInCallbacks iSignInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        // The callback is written first and the options second. Parcel contents are positional, so
        // swapping these writes breaks the call.
        DpCache.writeInterface(parcel, iSignInCallbacks);
        DpCache.writeParcelable(parcel, googleSignInOptions);
        // Code 102 selects revokeAccess on the remote interface. These codes are separate from the
        // 101 to 103 callback codes handled in SignInCallbacksStub.
        this.transact(102, parcel);
    }

    public final void signOut(ISignInCallbacks iSignInCallbacks, GoogleSignInOptions googleSignInOptions) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        DpCache.writeInterface(parcel, iSignInCallbacks);
        DpCache.writeParcelable(parcel, googleSignInOptions);
        // Code 103 selects signOut, and the arguments are written in the same order as for
        // revokeAccess.
        this.transact(103, parcel);
    }
}
