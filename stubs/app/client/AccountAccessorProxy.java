package app.client;

// Stand-in for Play services' IAccountAccessor proxy (the client side of AccountAccessor) under the name
// AccountAccessor.Stub.asInterface uses. Not Google's code: asks the remote accessor for its account.

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.RemoteProxy;

final class AccountAccessorProxy extends RemoteProxy implements AccountAccessor {
    AccountAccessorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IAccountAccessor");
    }

    @Override
    public Account getAccount() throws RemoteException {
        Parcel reply = transact(2, obtainRequestParcel());
        try {
            return reply.readInt() != 0 ? Account.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }
}
