package app.messaging;

// Stand-in for Play services cloud-messaging's messenger wrapper (obfuscated in the served
// play-services-cloud-messaging AAR) under the name the in-tree app/messaging copy uses. Not Google's
// code: a platform Messenger over the bound service's binder.

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

final class RemoteMessenger {
    private final Messenger messenger;

    RemoteMessenger(IBinder binder) throws RemoteException {
        if (binder == null) {
            throw new RemoteException("Null binder");
        }
        messenger = new Messenger(binder);
    }

    void send(Message message) throws RemoteException {
        messenger.send(message);
    }
}
