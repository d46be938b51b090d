/*
 * Base for the receiving side of a Binder interface. It registers itself under a descriptor and
 * hands each incoming call to onRemoteTransact once the caller's interface token has been checked.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    protected BinderStub(String descriptor) {
        // Attaching the interface lets a same-process queryLocalInterface with this descriptor
        // return this object directly.
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    protected boolean onRemoteTransact(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // Codes above the user range are offered to the framework first
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Calls built by RemoteInterfaceProxy pass this check because obtainParcel writes the
            // same descriptor first; on a mismatch, enforceInterface throws.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onRemoteTransact(code, data, reply, flags);
    }
}
