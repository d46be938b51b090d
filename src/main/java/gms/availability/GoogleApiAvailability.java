/*
 * Extends the light availability checks with user-facing handling of Play services problems: error
 * dialogs shown inside fragments, status bar notifications, a progress dialog while updating and a
 * watcher for the Play services package being installed. On the dialog path, createErrorDialog
 * builds an AlertDialog whose button runs a ClientTask carrying the resolution intent, and
 * showDialogFragment wraps that dialog in a support or framework fragment. On the notification
 * path, showErrorNotification and showErrorResolution go through postErrorNotification. For the
 * updating code 18, postErrorNotification instead hands a GoogleApiCheckHandler a message that
 * rechecks two minutes later. The notification channel id is read under LOCK.
 */
package gms.availability;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiActivity;

import app.api.internal.Action;
import app.api.internal.LifecycleFragment;
import api.ReceiverRegistration;
import compat.PendingIntentCompat;
import app.client.ClientTask;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ConnectionErrorMessages;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.util.PlatformVersion;
import app.ids.ImageResIds;
import app.ids.StringResIds;
import app.compat.InstantApps;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
   public static final int CLIENT_VERSION_CODE;
   private static final GoogleApiAvailability GOOGLE_INSTANCE;
   private static final Object LOCK;
   /**
    * Read under LOCK in postErrorNotification; while it is null, each post looks up the default
    * channel and creates or renames it.
    */
   private String notificationChannelId;

   static {
      LOCK = new Object();
      GOOGLE_INSTANCE = new GoogleApiAvailability();
      CLIENT_VERSION_CODE = GoogleApiAvailabilityLight.GMS_VERSION_CODE;
   }

   /**
    * Returns the single instance created in the static initializer.
    */
   public static GoogleApiAvailability getGoogleInstance() {
      return GOOGLE_INSTANCE;
   }

   @Override
   public int checkGooglePlayServices(Context context, int minVersion) {
      return super.checkGooglePlayServices(context, minVersion);
   }

   @Override
   public int isGooglePlayServicesAvailable(Context context) {
      return super.isGooglePlayServicesAvailable(context);
   }

   public final boolean showErrorResolution(Context context, ConnectionState connectionState, int requestCode) {
      // Instant apps get no notification, and the method returns false.
      if (InstantApps.isInstantApp2(context)) {
         return false;
      } else {
         PendingIntent resolution = this.getResolutionPendingIntent(context, connectionState);
         if (resolution != null) {
            // The resolution is wrapped through GoogleApiActivity.zaa with the request code, so
            // tapping the notification starts that activity rather than the raw resolution. It is
            // posted without a tag.
            this.postErrorNotification(context, connectionState.getErrorCode(), null, PendingIntentCompat.getActivity(context, 0, GoogleApiActivity.zaa(context, resolution, requestCode, true), PendingIntentCompat.baseFlag | 134217728));
            return true;
         } else {
            return false;
         }
      }
   }

   public final boolean showErrorDialogFragment(Activity activity, LifecycleFragment fragment, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
      // The button's ClientTask is bound to the lifecycle fragment and carries the resolution
      // intent tagged with source "d". Code 0 yields no dialog and makes this return false.
      Dialog dialog = this.createErrorDialog(activity, errorCode, ClientTask.createForFragment(fragment, this.getErrorResolutionIntent(activity, errorCode, "d"), 2), listener);
      if (dialog == null) {
         return false;
      } else {
         this.showDialogFragment(activity, dialog, "GooglePlayServicesErrorDialog", listener);
         return true;
      }
   }

   final void scheduleDelayedCheck(Context context) {
      GoogleApiCheckHandler handler = new GoogleApiCheckHandler(this, context);
      // Message what 1 is the only one GoogleApiCheckHandler acts on. After 120000 ms, two
      // minutes, it rechecks availability and posts a notification if the result is
      // user-recoverable.
      handler.sendEmptyMessageDelayed(1, 120000L);
   }

   @Override
   public Intent getErrorResolutionIntent(Context context, int errorCode, String source) {
      return super.getErrorResolutionIntent(context, errorCode, source);
   }

   @Override
   public final boolean isUserRecoverableError(int errorCode) {
      return super.isUserRecoverableError(errorCode);
   }

   @Override
   public PendingIntent getErrorResolutionPendingIntent(Context context, int errorCode, int requestCode) {
      return super.getErrorResolutionPendingIntent(context, errorCode, requestCode);
   }

   public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
      // Builds the dialog without a cancel listener and does not show it; the caller must display
      // it.
      return this.buildErrorDialog(activity, errorCode, requestCode, null);
   }

   /**
    * Posts a notification that opens the given resolution. The title and message come from
    * ConnectionErrorMessages for the error code, and the layout depends on whether the device is a
    * wearable.
    */
   @TargetApi(20)
   final void postErrorNotification(Context context, int errorCode, String tag, PendingIntent resolution) {
      StringBuilder logMessage = new StringBuilder();
      logMessage.append("GMS core API Availability. ConnectionResult=");
      logMessage.append(errorCode);
      logMessage.append(", tag=");
      logMessage.append((String)null);
      Log.w("GoogleApiAvailability", logMessage.toString(), new IllegalArgumentException());
      // Code 18, which checkGooglePlayServices returns while the service is updating, posts
      // nothing here and instead schedules a recheck in two minutes.
      if (errorCode == 18) {
         this.scheduleDelayedCheck(context);
      } else if (resolution == null) {
         if (errorCode == 6) {
            Log.w("GoogleApiAvailability", "Missing resolution for ConnectionResult.RESOLUTION_REQUIRED. Call GoogleApiAvailability#showErrorNotification(Context, ConnectionResult) instead.");
         }

      } else {
         String title = ConnectionErrorMessages.getErrorNotificationTitle(context, errorCode);
         String message = ConnectionErrorMessages.getErrorNotificationMessage(context, errorCode);
         Resources resources = context.getResources();
         NotificationManager manager = (NotificationManager)Preconditions.checkNotNull(context.getSystemService("notification"));
         // Every notification is local-only, cancels itself when tapped and shows the message as
         // expandable big text.
         NotificationCompat.Builder builder = (new NotificationCompat.Builder(context)).setLocalOnly(true).setAutoCancel(true).setContentTitle(title)
               .setStyle((new NotificationCompat.BigTextStyle()).bigText(message));
         if (DeviceProperties.isWearable(context)) {
            Preconditions.checkState(PlatformVersion.isAtLeastLollipop());
            // Wearables, which must run Lollipop or later, get the app's own icon and raised
            // priority. Auto devices get the resolution as an action button with a label, and
            // other wearables get it as the tap target.
            builder.setSmallIcon(context.getApplicationInfo().icon).setPriority(2);
            if (DeviceProperties.isAuto(context)) {
               builder.addAction(ImageResIds.iconResId, resources.getString(StringResIds.deviceLabel), resolution);
            } else {
               builder.setContentIntent(resolution);
            }
         } else {
            // Other devices get the system warning icon, a ticker, the current time, the message
            // as content text and the resolution as the tap target.
            builder.setSmallIcon(android.R.drawable.stat_sys_warning).setTicker(resources.getString(StringResIds.typeDescLabel)).setWhen(System.currentTimeMillis()).setContentIntent(resolution).setContentText(message);
         }

         if (PlatformVersion.isAtLeastO()) {
            Preconditions.checkState(PlatformVersion.isAtLeastO());
            String channelId;
            synchronized(LOCK) {
               channelId = this.notificationChannelId;
            }

            // Without a cached id the default channel is used. It is created with the localized
            // name when missing, or renamed and registered again when its stored name differs from
            // the current localized one.
            if (channelId == null) {
               channelId = "com.google.android.gms.availability";
               NotificationChannel channel = manager.getNotificationChannel("com.google.android.gms.availability");
               String channelName = ConnectionErrorMessages.getDefaultNotificationChannelName(context);
               if (channel == null) {
                  manager.createNotificationChannel(new NotificationChannel("com.google.android.gms.availability", channelName, 4));
               } else if (!channelName.contentEquals(channel.getName())) {
                  channel.setName(channelName);
                  manager.createNotificationChannel(channel);
               }
            }

            builder.setChannelId(channelId);
         }

         Notification notification = builder.build();
         int notificationId;
         // Codes 1, 2 and 3, the ones getErrorResolutionIntent maps to store intents, clear
         // AppOptions.updateFlag and use id 10436, while every other code uses 39789. A new post
         // with the same id replaces the earlier notification.
         if (errorCode != 1 && errorCode != 2 && errorCode != 3) {
            notificationId = 39789;
         } else {
            AppOptions.updateFlag.set(false);
            notificationId = 10436;
         }

         manager.notify(notificationId, notification);
      }
   }

   final void showDialogFragment(Activity activity, Dialog dialog, String tag, DialogInterface.OnCancelListener listener) {
      boolean isFragmentActivity;
      try {
         isFragmentActivity = activity instanceof FragmentActivity;
      } catch (NoClassDefFoundError e) {
         // the support fragment classes are missing at runtime
         isFragmentActivity = false;
      }

      // Support activities get the androidx fragment on their support FragmentManager, and every
      // other activity gets the framework fragment.
      if (isFragmentActivity) {
         androidx.fragment.app.FragmentManager supportFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
         SupportErrorDialogFragment.newInstance(dialog, listener).show(supportFragmentManager, tag);
         return;
      }

      FragmentManager fragmentManager = activity.getFragmentManager();
      ErrorDialogFragment.newInstance(dialog, listener).show(fragmentManager, tag);
   }

   public final ReceiverRegistration watchForPlayServicesInstall(Context context, Action action) {
      // Listens for package additions; the "package" data scheme is needed for the filter to match
      // PACKAGE_ADDED broadcasts.
      IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
      filter.addDataScheme("package");
      ReceiverRegistration registration = new ReceiverRegistration(action);
      context.registerReceiver(registration, filter);
      registration.register(context);
      // If isPackageGoogle is false for the Play services package, the action runs at once, the
      // receiver is unregistered and null is returned. Otherwise the caller gets the live
      // registration.
      if (!this.isPackageGoogle(context, "com.google.android.gms")) {
         action.execute();
         registration.unregister();
         return null;
      }

      return registration;
   }

   @Override
   public final String getErrorString(int errorCode) {
      return super.getErrorString(errorCode);
   }

   public final Dialog createUpdatingDialog(Activity activity, DialogInterface.OnCancelListener listener) {
      // An indeterminate large spinner is shown with the message for code 18, the updating state.
      ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
      progressBar.setIndeterminate(true);
      progressBar.setVisibility(0);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setView(progressBar);
      builder.setMessage(ConnectionErrorMessages.getErrorMessage(activity, 18));
      builder.setPositiveButton("", null);
      AlertDialog dialog = builder.create();
      // The dialog is handed to a fragment for display before it is returned, so callers should
      // not show it again.
      this.showDialogFragment(activity, dialog, "GooglePlayServicesUpdatingDialog", listener);
      return dialog;
   }

   final Dialog createErrorDialog(Context context, int errorCode, ClientTask clickListener, DialogInterface.OnCancelListener listener) {
      // Code 0 gets no dialog, and the null makes the show methods return false.
      if (errorCode == 0) {
         return null;
      } else {
         TypedValue value = new TypedValue();
         context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
         String themeName;
         // Only an activity whose alertDialogTheme resource entry is named exactly
         // "Theme.Dialog.Alert" gets the themed builder; any other theme falls through to the
         // plain constructor.
         if ("Theme.Dialog.Alert".equals(context.getResources().getResourceEntryName(value.resourceId))) {
            themeName = "Theme.Dialog.Alert";
         } else {
            themeName = null;
         }

         AlertDialog.Builder builder;
         if (themeName != null) {
            // 5 is AlertDialog.THEME_DEVICE_DEFAULT_LIGHT
            builder = new AlertDialog.Builder(context, 5);
         } else {
            builder = null;
         }

         if (builder == null) {
            builder = new AlertDialog.Builder(context);
         }

         builder.setMessage(ConnectionErrorMessages.getErrorMessage(context, errorCode));
         if (listener != null) {
            builder.setOnCancelListener(listener);
         }

         // The button and the title are each added only when the lookup returns text for this
         // code, so some codes produce a dialog with just a message.
         String buttonText = ConnectionErrorMessages.getErrorDialogButtonMessage(context, errorCode);
         if (buttonText != null) {
            builder.setPositiveButton(buttonText, clickListener);
         }

         String dialogTitle = ConnectionErrorMessages.getErrorTitle(context, errorCode);
         if (dialogTitle != null) {
            builder.setTitle(dialogTitle);
         }

         StringBuilder logMessage = new StringBuilder();
         logMessage.append("Creating dialog for Google Play services availability issue. ConnectionResult=");
         logMessage.append(errorCode);
         // The exception is passed to the log only to record a stack trace; it is never thrown.
         Log.w("GoogleApiAvailability", logMessage.toString(), new IllegalArgumentException());
         return builder.create();
      }
   }

   public void showErrorNotification(Context context, int errorCode) {
      // Derives the pending intent with request code 0 and source "n". A code with no resolution
      // intent passes null, so postErrorNotification posts nothing.
      this.postErrorNotification(context, errorCode, null, this.getErrorPendingIntent(context, errorCode, 0, "n"));
   }

   public boolean showErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
      // Shares the "GooglePlayServicesErrorDialog" tag with showErrorDialogFragment, and returns
      // false only when no dialog was built.
      Dialog dialog = this.buildErrorDialog(activity, errorCode, requestCode, listener);
      if (dialog == null) {
         return false;
      } else {
         this.showDialogFragment(activity, dialog, "GooglePlayServicesErrorDialog", listener);
         return true;
      }
   }

   public PendingIntent getResolutionPendingIntent(Context context, ConnectionState connectionState) {
      // A resolution carried by the state wins. Otherwise one is derived from its error code with
      // request code 0, which is null for codes without a store intent.
      return connectionState.hasResolution() ? connectionState.getResolution() : this.getErrorResolutionPendingIntent(context, connectionState.getErrorCode(), 0);
   }

   public Dialog buildErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
      // The positive button's ClientTask is bound to the activity with the caller's request code
      // and the resolution intent tagged with source "d".
      return this.createErrorDialog(activity, errorCode, ClientTask.createForActivity(activity, this.getErrorResolutionIntent(activity, errorCode, "d"), requestCode), listener);
   }
}
