/*
 * A binder interface for callbacks that each carry an int first argument plus a binder, a
 * connection response or a bundle.
 */
package app.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ClientCallbacks extends IInterface {

    public abstract void onPostInit(int i, IBinder ibinder, ConnectionResponse connectionresponse);

    public abstract void onAccountCallback(int i, IBinder ibinder, Bundle bundle);

    public abstract void onStatus(int i, Bundle bundle);
}
