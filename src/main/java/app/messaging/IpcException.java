package app.messaging;

/**
 * Signals a generic exception with a messaging client.
 */
public final class IpcException extends Exception {
   IpcException(int code, String message, Throwable cause) {
      super(message, cause);
   }
}
