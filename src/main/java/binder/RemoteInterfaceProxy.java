/*
 * Caller-side base for a Binder interface. Subclasses start a request with obtainParcel, fill it
 * in, then send it through transact, which turns failures from the remote side into exceptions.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteInterfaceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        // Writing the descriptor first is what lets the receiving stub's enforceInterface accept
        // the call.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make a blocking call that waits for the reply.
            this.remote.transact(code, data, reply, 0);
            // Rethrows any exception that the remote side wrote into the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled even on failure, so callers must not touch data after
            // transact, and no reply values can be read from it.
            data.recycle();
            reply.recycle();
        }
    }
}
