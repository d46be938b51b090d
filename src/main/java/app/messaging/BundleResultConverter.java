package app.messaging;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import app.tasks.ResultConverter;
import app.tasks.RpcResponse;

public final class BundleResultConverter implements ResultConverter {

   public static final BundleResultConverter INSTANCE = new BundleResultConverter();

   private BundleResultConverter() {}

   /**
    * A successful reply's result is cast to Bundle; any failure becomes IOException
    * "SERVICE_NOT_AVAILABLE" with the reply's error as cause.
    */
   @Override public final Object convert(RpcResponse reply) throws IOException {
      if (reply.isSuccess()) {
         return (Bundle) reply.getResult();
      }
      if (Log.isLoggable("Rpc", Log.DEBUG)) {
         Log.d("Rpc", "Error making request: " + reply.getError());
      }
      throw new IOException("SERVICE_NOT_AVAILABLE", reply.getError());
   }
}
