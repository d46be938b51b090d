package app.messaging;

import android.util.Log;

import java.io.IOException;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Fails the pending request with a timeout error if it is still open.
 */
public final class TimeoutRunnable implements Runnable {

   public final TaskCompletionSource callback;

   public TimeoutRunnable(TaskCompletionSource scheduled) {
      this.callback = scheduled;
   }

   @Override
   public final void run() {
      // Logs only when fail reports the request was still open, so a timeout after completion
      // stays silent.
      if (callback.trySetException(new IOException("TIMEOUT"))) {
         Log.w("Rpc", "No response");
      }
   }
}
