/*
 * Continuation that unwraps a finished Task into its Bundle result; on failure it logs at debug
 * level under the Rpc tag and throws an IOException instead.
 */
package app.messaging;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class BundleResultConverter implements Continuation {

   public static final BundleResultConverter INSTANCE = new BundleResultConverter();

   private BundleResultConverter() {}

   @Override public final Object then(Task reply) throws IOException {
      if (reply.isSuccessful()) {
         return (Bundle) reply.getResult();
      }
      if (Log.isLoggable("Rpc", Log.DEBUG)) {
         Log.d("Rpc", "Error making request: " + reply.getException());
      }
      // Every failure gets the same SERVICE_NOT_AVAILABLE message, and the task's exception is
      // kept as the cause.
      throw new IOException("SERVICE_NOT_AVAILABLE", reply.getException());
   }
}
