/*
 * Runs the delayed availability recheck posted by GoogleApiAvailability.scheduleDelayedCheck. On
 * message 1 it asks for the current status and posts a notification when the error is
 * user-recoverable; any other message is only logged.
 */
package gms.availability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import compat.MessageHandler;

@SuppressLint({"HandlerLeak"})
final class GoogleApiCheckHandler extends MessageHandler {
   final GoogleApiAvailability availability;
   private final Context appContext;

   public GoogleApiCheckHandler(GoogleApiAvailability availability, Context context) {
      // Uses the calling thread's looper, or the main looper when that thread has none, so it can
      // be created from a thread without a looper.
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      this.availability = availability;
      // Keeps the application context so the pending delayed message does not hold on to an
      // activity.
      this.appContext = context.getApplicationContext();
   }

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      if (what != 1) {
         StringBuilder logMessage = new StringBuilder(50);
         logMessage.append("Don't know how to handle this message: ");
         logMessage.append(what);
         Log.w("GoogleApiAvailability", logMessage.toString());
      } else {
         // The recheck uses the default minimum version through isGooglePlayServicesAvailable, so
         // an update that is still running yields 18, which is notified only if counted as
         // user-recoverable.
         int result = this.availability.isGooglePlayServicesAvailable(this.appContext);
         if (this.availability.isUserRecoverableError(result)) {
            this.availability.showErrorNotification(this.appContext, result);
         }
      }

   }
}
