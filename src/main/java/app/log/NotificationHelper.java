/*
 * Wraps the system notification service to post and cancel notifications, create channels, and
 * read whether notifications are allowed and at what importance. showNotification makes sure the
 * channel exists on Android O and later and builds the notification. It then picks sound and
 * vibration from the current ringer mode before posting. Results differ by API level, with
 * reflection on app ops below N and fixed fallback values where a query is not available.
 */
package app.log;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationHelper {
  protected Context context;
  private NotificationManager notificationManager;

  public NotificationHelper(Context context) {
    // Keeps the application context, so the helper holds no reference to the context it was given.
    this.context = context.getApplicationContext();
    this.notificationManager = (NotificationManager) this.context.getSystemService(
        Context.NOTIFICATION_SERVICE);
  }

  public void showNotification(String notificationChannelId, String notificationChannelName, int notificationId, int smallIcon, int soundResId, String
                               title, String message, PendingIntent pendingIntent, boolean isUrgent) {
    Logger2.logObjects("showNotification ld:", notificationChannelId, ", msg:", message);
    Notification.Builder notificationBuilder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ensureChannel(notificationChannelId, notificationChannelName);
      notificationBuilder = new Notification.Builder(this.context, notificationChannelId);
    } else {
      notificationBuilder = new Notification.Builder(this.context);
    }

    notificationBuilder.setSmallIcon(smallIcon).setTicker(message)
        .setContentTitle(title).setContentText(message).setAutoCancel(true);

    // Without a pending intent the notification opens nothing; the full-screen intent is set only
    // when the notification is also urgent.
    if (pendingIntent != null) {
      notificationBuilder.setContentIntent(pendingIntent);
      if(isUrgent){
        notificationBuilder.setFullScreenIntent(pendingIntent, true);
      }
    }

    Notification notification = notificationBuilder.build();
    // Default sound first; the ringer switch below may replace it, and any mode not listed keeps
    // this value.
    notification.defaults = Notification.DEFAULT_SOUND;

    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    switch (audioManager.getRingerMode()) {

      /**
       * This state means silent mode
       * */
      case AudioManager.RINGER_MODE_SILENT:
        notification.sound = null;
        notification.vibrate = null;
        break;


      /**
       * This state means vibrate mode
       * */
      case AudioManager.RINGER_MODE_VIBRATE:
        notification.sound = null;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        break;

      /**
       * This state means Normal Mode
       * */
      case AudioManager.RINGER_MODE_NORMAL:

        if (soundResId != 0) {
          // The bitwise complement turns on every default flag except sound, so the resource URI
          // set next supplies the sound instead.
          notification.defaults = ~Notification.DEFAULT_SOUND;
          // Builds an android.resource URI from the package name and the raw resource id.
          notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId);
        } else {
          notification.defaults = Notification.DEFAULT_ALL;
        }
        break;
    }

    this.notificationManager.notify(notificationId, notification);
  }
  public void cancelNotification(int notificationId) {
    Logger2.logObjects("cancelNotification id:", notificationId);

    this.notificationManager.cancel(notificationId);
  }

  public void ensureChannel(String notificationChannelId, String notificationChannelName) {
    // Gates on N, but createChannel does nothing before O, so on N and N_MR1 no channel is made.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      createChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_DEFAULT);
    }

  }

  public boolean areNotificationsEnabled() {
    // From N the manager answers directly; below it the app-ops check is reached by reflection.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return this.notificationManager.areNotificationsEnabled();
    } else {
      AppOpsManager appOps = (AppOpsManager) this.context.getSystemService(Context.APP_OPS_SERVICE);
      ApplicationInfo appInfo = this.context.getApplicationInfo();
      String pkg = this.context.getApplicationContext().getPackageName();
      int uid = appInfo.uid;
      Class<?> appOpsClass = null;
      try {
        int opPostNotificationValue;
        appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
            Integer.TYPE, String.class);
        Field opPostNotificationField = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
        // The field is static, so the object passed to get is ignored.
        opPostNotificationValue = (Integer) opPostNotificationField.get(Integer.class);
        int value = (Integer)checkOpNoThrowMethod.invoke(appOps, opPostNotificationValue, uid, pkg);
        // MODE_ALLOWED means enabled; any reflection or runtime failure below reports true.
        return value == AppOpsManager.MODE_ALLOWED;
      } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException
               | InvocationTargetException | IllegalAccessException | RuntimeException e) {
        return true;
      }
    }
  }

  public int getChannelImportance(String notificationChannelId) {
    // A missing channel reads as IMPORTANCE_NONE; on N the app-wide importance is returned, and
    // below N the value -1000.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel notificationChannel = this.notificationManager.getNotificationChannel(notificationChannelId);
      if (notificationChannel != null) {
        return notificationChannel.getImportance();
      } else {
        return NotificationManager.IMPORTANCE_NONE;
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      return this.notificationManager.getImportance();
    } else {
      return -1000;
    }

  }

  public void createChannel(String notificationChannelId, String notificationChannelName, int importance) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Returns early when a channel with this id already has the same name; otherwise a channel
      // is built and registered with the given importance.
      NotificationChannel notificationChannel = this.notificationManager.getNotificationChannel(notificationChannelId);
      if (notificationChannel != null) {
        CharSequence name = notificationChannel.getName();
        if (TextUtils.equals(name, notificationChannelName)) {
          return;
        }
      }

      notificationChannel = new NotificationChannel(notificationChannelId, notificationChannelName, importance);
      this.notificationManager.createNotificationChannel(notificationChannel);
    }
  }

}
