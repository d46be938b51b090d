package app.messaging;

import android.os.Looper;
import android.os.Message;
import app.core3.MainHandler;

/**
 * Handler that passes the messages it receives to the {@link MessageDispatcher}.
 */
final class DispatchHandler extends MainHandler {

   final MessageDispatcher dispatcher;

   /**
    * Creates a handler on the given looper bound to the dispatcher.
    *
    * @param dispatcher message dispatcher
    */
   DispatchHandler(MessageDispatcher dispatcher, Looper looper) {
      super(looper);
      this.dispatcher = dispatcher;
   }

   /**
    * Each message arriving on this looper goes to MessageDispatcher.dispatchMessage with the bound
    * dispatcher; nothing is handled here.
    */
   @Override public final void handleMessage(Message msg) {
      MessageDispatcher.dispatchMessage(dispatcher, msg);
   }
}
