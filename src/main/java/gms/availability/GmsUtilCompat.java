/*
 * Re-exports AppOptions' version code constant and remote resources lookup, copying the constant
 * at class load and delegating the call unchanged.
 */
package gms.availability;

import android.content.Context;
import android.content.res.Resources;

public final class GmsUtilCompat extends AppOptions {
   @Deprecated
   public static final int GMS_VERSION_CODE;

   static {
      GMS_VERSION_CODE = AppOptions.GMS_VERSION_CODE;
   }

   public static Resources getRemoteResources(Context context) {
      return AppOptions.getRemoteResources(context);
   }
}
