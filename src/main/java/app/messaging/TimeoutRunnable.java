package app.messaging;

import android.util.Log;

import java.io.IOException;

import app.tasks.PendingRequest;

/**
 * Fails the pending request with a timeout error if it is still open.
 */
public final class TimeoutRunnable implements Runnable {

   public final PendingRequest callback;

   public TimeoutRunnable(PendingRequest scheduled) {
      this.callback = scheduled;
   }

   @Override
   public final void run() {
      // Logs only when fail reports the request was still open, so a timeout after completion
      // stays silent.
      if (callback.fail(new IOException("TIMEOUT"))) {
         Log.w("Rpc", "No response");
      }
   }
}
