/*
 * Runs when the service binder arrives. Under the Dispatcher's lock it wraps the binder in a
 * RemoteMessenger, then sets state 2, which MessageSender needs in order to drain, and flushes the
 * queue.
 */
package app.messaging;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectedTask implements Runnable {

   public final Dispatcher client;
   public final IBinder binder;

   public ServiceConnectedTask(Dispatcher client, IBinder binder) {
      this.client = client;
      this.binder = binder;
   }

   @Override
   public final void run() {
      Dispatcher self = client;
      IBinder service = binder;

      synchronized (self) {
         // A null binder, or a RemoteException while wrapping it, fails the client with code 0,
         // and the state is not set to 2.
         if (service != null) {
            try {
               self.messenger = new RemoteMessenger(service);
            } catch (RemoteException e) {
               self.fail(0, e.getMessage());
               return;
            }
            self.state = 2;
            self.flushQueue();
         } else {
            self.fail(0, "Null service connection");
         }
      }
   }
}
