/*
 * Fails the given Dispatcher with code 2 and the message "Service disconnected" when it runs.
 */
package app.messaging;

public final class ServiceDisconnectedTask implements Runnable {

   public final Dispatcher client;

   public ServiceDisconnectedTask(Dispatcher client) {
      this.client = client;
   }

   @Override
   public final void run() {
      client.fail(2, "Service disconnected");
   }
}
