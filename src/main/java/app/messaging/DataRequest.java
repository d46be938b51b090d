/*
 * Two-way request whose reply completes it with the reply's nested data Bundle, or with
 * Bundle.EMPTY when that entry is absent.
 */
package app.messaging;

import android.os.Bundle;

final class DataRequest extends Envelope<Bundle> {

   DataRequest(int id, int what, Bundle data) {
      super(id, 1, data);
   }

   @Override final boolean isOneWay() {
      return false;
   }

   @Override final void handleResponse(Bundle reply) {
      Bundle data = reply.getBundle("data");
      complete(data != null ? data : Bundle.EMPTY);
   }
}
