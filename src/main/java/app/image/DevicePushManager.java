/*
 * Lazily creates one process-wide notification helper bound to the application context. Every
 * public method passes the same "device" channel id to the NotificationHelper base methods. The
 * channel's display name is read from string resources when the instance is built.
 */
package app.image;

import android.app.PendingIntent;

import app.core2.AppContext;
import app.log.NotificationHelper;
import app.res.DrawableRes;
import app.res.StringRes;

/** 设备推送管理器 */
public class DevicePushManager extends NotificationHelper {

    private static volatile DevicePushManager instance;

    /**
     * Static but filled in by the constructor, so it stays null until getInstance has run once.
     */
    private static String channelName;

    private DevicePushManager() {
        super(AppContext.getApplication());
        channelName = context.getString(StringRes.CHANNEL_NAME);
    }

    public static DevicePushManager getInstance() {

        // Double-checked locking: the outer check skips the lock once the instance exists, and
        // volatile on instance stops another thread from seeing a half-built object.
        if (instance == null) {

            synchronized (DevicePushManager.class) {

                if (instance == null) {
                    instance = new DevicePushManager();
                }
            }
        }

        return instance;
    }

    public void ensureDeviceChannel() {
        ensureChannel("device", channelName);
    }

    public int getDeviceChannelImportance() {
        return getChannelImportance("device");
    }

    public void showNotification(int id, String title, String desc, PendingIntent pIntent, boolean autoCancel) {
        showNotification("device", channelName, id, DrawableRes.ICON,
                0, title, desc, pIntent, autoCancel);
    }
}
