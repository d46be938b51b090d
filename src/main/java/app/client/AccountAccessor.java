/*
 * Defines a binder interface that supplies an Account. Its stub's asInterface turns a raw binder
 * into that interface.
 */
package app.client;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import app.ipc.RemoteStub;

public interface AccountAccessor extends IInterface {

    public abstract Account getAccount() throws RemoteException;

    public static abstract class Stub extends RemoteStub implements AccountAccessor {
        public static AccountAccessor asInterface(IBinder ibinder) {
            if (ibinder == null) return null;
            // If the binder's local interface for this descriptor already implements
            // AccountAccessor, the object is in-process and is used directly. Otherwise calls
            // cross processes through AccountAccessorProxy. A null binder gives null.
            IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            if (iinterface != null && (iinterface instanceof AccountAccessor)) {
                return (AccountAccessor) iinterface;
            }
            return new AccountAccessorProxy(ibinder);
            
        }

        protected Stub() {
            super(null);
    	}
    }
}
