/*
 * Request that expects only an acknowledgement. A reply whose ack flag is true completes it with
 * null, and a missing or false ack fails it with code 4.
 */
package app.messaging;

import android.os.Bundle;

final class OneWayRequest extends Envelope<Void> {

   OneWayRequest(int id, int what, Bundle data) {
      super(id, 2, data);
   }

   @Override final boolean isOneWay() {
      return true;
   }

   @Override final void handleResponse(Bundle reply) {
      boolean ack = reply.getBoolean("ack", false);
      if (ack) {
         complete(null);
      } else {
         fail(new IpcException(4, "Invalid response to one way request", null));
      }
   }
}
