package app.client;

// Stand-in for Play services' AccountAccessor.getAccountBinderSafe under the name GetServiceRequest
// calls. Not Google's code: reads the account from the accessor with the caller's identity cleared;
// a remote failure gives null.

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

final class RobotState {
    private RobotState() {
    }

    static Account toAccount(AccountAccessor accessor) {
        if (accessor == null) {
            return null;
        }
        long token = Binder.clearCallingIdentity();
        try {
            return accessor.getAccount();
        } catch (RemoteException e) {
            Log.w("AccountAccessor", "Remote account accessor probably died");
            return null;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }
}
