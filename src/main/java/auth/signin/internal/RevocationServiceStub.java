/*
 * Server-side Binder stub for IRevocationService. The constructor passes the interface descriptor
 * to BinderStub, and onRemoteTransact turns incoming codes into calls on methods that a subclass
 * must implement.
 */
package auth.signin.internal;

import android.os.Parcel;

import binder.BinderStub;

public abstract class RevocationServiceStub extends BinderStub implements IRevocationService {

    public RevocationServiceStub() {
        super("com.google.android.gms.auth.api.signin.internal.IRevocationService");
    }

    // Dispatches an incoming transaction by its code.
    @Override
    protected final boolean onRemoteTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            default: {
                return false;
            }
            // Code 2 runs signOut and code 1 runs revokeAccess. Neither case reads data or writes
            // anything to reply.
            case 2: {
                this.signOut();
                break;
            }
            case 1: {
                this.revokeAccess();
                break;
            }
        }
        // True marks the code as handled. Unknown codes return false above without calling either
        // method.
        return true;
    }
}
