/*
 * Drains a Dispatcher's queue. For each envelope it records the envelope in the pending map under
 * its id and schedules a 30-second DispatchTask while holding the client's lock, then sends the
 * envelope outside the lock. It stops when the state is no longer 2 or the queue is empty.
 */
package app.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class MessageSender implements Runnable {

   public final Dispatcher client;

   public MessageSender(Dispatcher client) {
      this.client = client;
   }

   @Override public final void run() {
      while (true) {
         Envelope<?> message;
         synchronized (client) {
            // ServiceConnectedTask sets state 2 after the messenger is created, so any other state
            // stops the loop without sending.
            if (client.state != 2) {
               return;
            } else if (client.queue.isEmpty()) {
               client.finishIfIdle();
               return;
            }
            message = client.queue.poll();
            client.pending.put(message.id, message);
            RoomInfo.getScheduler(client.context).schedule(
                  new DispatchTask(client, message), 30, TimeUnit.SECONDS);  // timeout
         }
         // Send the message outside the lock.
         if (Log.isLoggable("MessengerIpcClient", Log.DEBUG)) {
            Log.d("MessengerIpcClient", "Sending " + message);
         }
         Context context = RoomInfo.getAppContext(client.context);
         Messenger messenger = client.replyTo;
         Message m = Message.obtain();
         m.what = message.what;
         m.arg1 = message.id;
         m.replyTo = messenger;
         // The outgoing payload carries the oneWay flag, the sending package name and the
         // envelope's own data under the data key, while arg1 carries the id.
         Bundle bundle = new Bundle();
         bundle.putBoolean("oneWay", message.isOneWay());
         bundle.putString("pkg", context.getPackageName());
         bundle.putBundle("data", message.data);
         m.setData(bundle);
         try {
            client.messenger.send(m);
         } catch (RemoteException e) {
            // A failed send fails the whole client with code 2; the loop then runs again and
            // returns if the state has changed.
            client.fail(2, e.getMessage());
         }
      }
   }
}
