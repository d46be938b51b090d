/*
 * Answers whether Play services is usable and builds the intents that resolve problems.
 * checkGooglePlayServices turns AppOptions' result into an error code, replacing it with 18 while
 * the service updates. getErrorResolutionIntent maps codes to store intents, and
 * getErrorPendingIntent wraps those in PendingIntents. One shared instance is created at class
 * load, and several queries delegate straight to AppOptions.
 */
package gms.availability;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.ipc.PendingIntentFlags;
import internal.IntentFactory;
import com.google.android.gms.common.util.DeviceProperties;
import app.compat.CheckerHolder;

public class GoogleApiAvailabilityLight {
   public static final int GMS_VERSION_CODE;
   private static final GoogleApiAvailabilityLight INSTANCE;

   static {
      GMS_VERSION_CODE = AppOptions.GMS_VERSION_CODE;
      INSTANCE = new GoogleApiAvailabilityLight();
   }

   GoogleApiAvailabilityLight() {
   }

   public static GoogleApiAvailabilityLight getInstance() {
      return INSTANCE;
   }

   public boolean isPackageGoogle(Context context, String packageName) {
      return AppOptions.isPackageGoogle(context, packageName);
   }

   public int checkGooglePlayServices(Context context, int minVersion) {
      int result = AppOptions.resolveErrorCode(context, minVersion);
      // When AppOptions reports the service as updating for this result, the returned code becomes
      // 18 regardless of the original value.
      if (AppOptions.isServiceUpdating(context, result)) {
         result = 18;
      }

      return result;
   }

   public int isGooglePlayServicesAvailable(Context context) {
      return this.checkGooglePlayServices(context, GMS_VERSION_CODE);
   }

   public Intent getErrorResolutionIntent(Context context, int errorCode, String source) {
      StringBuilder builder;
      // Codes 1 and 2 get a store intent with a tracking string, code 3 a plain store intent for
      // the Play services package, and any other code null.
      if (errorCode != 1 && errorCode != 2) {
         return errorCode != 3 ? null : IntentFactory.playStoreIntent("com.google.android.gms");
      } else {
         builder = new StringBuilder();
         // Auto devices skip the tracking string and get the generic app store intent.
         if (context != null && DeviceProperties.isAuto(context)) {
            return IntentFactory.appStoreIntent();
         } else {
            // The tracking string is gcore_<GMS_VERSION_CODE>-<source>-<package>-<versionCode>,
            // and empty slots keep their dashes. For example, a null context and empty source give
            // "gcore_<code>---".
            builder.append("gcore_");
            builder.append(GMS_VERSION_CODE);
            builder.append("-");
            if (!TextUtils.isEmpty(source)) {
               builder.append(source);
            }

            builder.append("-");
            if (context != null) {
               builder.append(context.getPackageName());
            }

            builder.append("-");
            if (context != null) {
               try {
                  // The app's own version code comes from the package checker; when the package is
                  // not found, that last slot stays empty.
                  builder.append(CheckerHolder.getChecker(context).getPackageInfo2(context.getPackageName(), 0).versionCode);
               } catch (PackageManager.NameNotFoundException e) {
                  // the version code is left out when the package is not found
               }
            }

            return IntentFactory.playStoreIntent("com.google.android.gms", builder.toString());
         }
      }
   }

   public boolean isUserRecoverableError(int errorCode) {
      return AppOptions.isUserRecoverableError(errorCode);
   }

   public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
      return this.getErrorPendingIntent(context, errorCode, requestCode, null);
   }

   public String getErrorString(int errorCode) {
      return AppOptions.getErrorString(errorCode);
   }

   public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode, String source) {
      Intent intent = this.getErrorResolutionIntent(context, errorCode, source);
      // No intent means no PendingIntent, and callers treat null as nothing to resolve.
      return intent == null ? null : PendingIntent.getActivity(context, requestCode, intent, PendingIntentFlags.mutableFlag | 134217728);
   }
}
