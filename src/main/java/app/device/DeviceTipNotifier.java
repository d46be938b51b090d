/*
 * Singleton that turns data point "197" into a device tip notification and clears the fault when
 * that notification is tapped. init registers a receiver for the click action, handleTipData reads
 * the "code" field and either cancels notification 1 or shows it with a tip text, and tapping
 * sends the click broadcast, which makes the receiver send clearFaultCode through the device
 * control API. release cancels the notification, unregisters the receiver and forgets the last
 * tip, so a later identical value is shown again. The remaining methods hand this object to shared
 * helpers for context, text, toast and data-point access.
 */
package app.device;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.api.DeviceControlFacade;
import app.core2.AppContext;
import app.core.AppContextUtil;
import app.core.AppHost;
import app.dp.DpValueReader;
import app.image.DevicePushManager;
import app.log.Logger2;
import app.resources.ResourceIds2;
import app.toast.ToasterProvider;
import app.toast2.ToastUtils;
import app.toast2.Toaster;

import java.lang.reflect.Type;
import java.util.Map;

public class DeviceTipNotifier implements DpAccessor, AppHost, app.toast.Toaster {
    /**
     * Prefixed with the package name and built when the class loads, so the application object
     * must already exist before the class is first touched.
     */
    public static final String clickAction = AppContext.getApplication().getPackageName() + ".ACTION_DEVICE_TIPS_NOTIFICATION_CLICK";
    private static volatile DeviceTipNotifier instance;
    /**
     * Text of the last "197" value handled; repeats of it are ignored until release clears it.
     */
    private String lastTip;

    private DeviceTipNotifier() {
    }

    private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
        // Result handler for the clear request; the code, message and success flag are ignored.
        private static void onClearResult(int code, String msg, Boolean success) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and other actions are ignored, so only the click action triggers a
            // clear.
            if (intent != null && clickAction.equals(intent.getAction())) {
                Logger2.logMessage("ACTION_DEVICE_TIPS_NOTIFICATION_CLICK");
                DeviceControlFacade.getDeviceControlApi().deviceControl(DeviceUtils.getRobotApi().clearFaultCode(), (code, msg, success) -> {
                    onClearResult(code, msg, success);
                });
            }
        }
    };

    public void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(clickAction);
        try {
            // From API 33 the exported flag is required; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app, which matches the explicit action sent by the
            // notification.
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(clickReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(clickReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            // Id 1 is the same id showNotification uses, so this removes the current tip.
            DevicePushManager.getInstance().cancelNotification(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unregistering a receiver that was never registered throws, for example when release
            // runs before init; it is caught and printed.
            getContext().unregisterReceiver(clickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lastTip = null;
    }

    public void handleTipData(Map<String, Object> dps) {
        Object rawValue = dps.get("197");
        if (rawValue == null) {
            return;
        }

        // String.equals is given the raw object, so a repeat is detected only when that object is
        // itself a String with the same text.
        if (lastTip != null && lastTip.equals(rawValue)) {
            // Already handled.
            return;
        }

        lastTip = rawValue.toString();
        // A missing code field gives the default 0, which takes the cancel branch.
        int code = (Integer) getDpAnalysisValue(dps, "197", "code", 0);
        int textResId = 0;
        // For example, code 3 picks device_tip_code3 and shows it, while codes such as 1 or 7
        // leave textResId at 0, so nothing is shown and any current notification stays.
        switch (code) {
            case 0:
                DevicePushManager.getInstance().cancelNotification(1);
                break;
            case 2:
                textResId = ResourceIds2.device_tip_code2;
                break;
            case 3:
                textResId = ResourceIds2.device_tip_code3;
                break;
            case 4:
                textResId = ResourceIds2.device_tip_code4;
                break;
            case 5:
                textResId = ResourceIds2.device_tip_code5;
                break;
            case 6:
                textResId = ResourceIds2.device_tip_code6;
                break;
        }
        if (textResId != 0) {
            showTip(textResId);
        }
    }

    private void showTip(int textResId) {
        showNotification(getTipText(textResId));
    }

    private void showNotification(String tipText) {
        Intent intent = new Intent(clickAction);
        PendingIntent broadcast;
        // From API 31 a mutability flag is required; with request code 0 and the same action,
        // every tip reuses one broadcast PendingIntent.
        if (Build.VERSION.SDK_INT >= 31) {
            broadcast = PendingIntent.getBroadcast(getAppContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            broadcast = PendingIntent.getBroadcast(getAppContext(), 0, intent, 0);
        }
        // Id 1 replaces any previous tip rather than stacking notifications.
        DevicePushManager.getInstance().showNotification(1, getTipText(ResourceIds2.device_tip_title), tipText, broadcast, false);
        // Also shows a toast when notifications are disabled, or when the device channel's
        // importance is below high, so the tip may not pop up.
        if (!DevicePushManager.getInstance().areNotificationsEnabled() || DevicePushManager.getInstance().getDeviceChannelImportance() < NotificationManager.IMPORTANCE_HIGH) {
            toastl(tipText);
        }
    }

    @Override
    public void toast(CharSequence msg, int duration) {
        ToastUtils.showOnToaster(this, msg, duration);
    }

    @Override
    public void toastl(CharSequence msg) {
        ToastUtils.toastTextLong(this, msg);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    public Context getContext() {
        return AppContextUtil.getContext(this);
    }

    public String getTipText(int textResId) {
        return AppContextUtil.getTipText(this, textResId);
    }

    /**
     * Same double-checked locking as DataCache: volatile field plus a second null check inside the
     * lock.
     */
    public static DeviceTipNotifier getInstance() {
        if (instance == null) {
            synchronized (DeviceTipNotifier.class) {
                if (instance == null) {
                    instance = new DeviceTipNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public Map<String, Object> getDpAnalysisMap(Map<String, Object> deviceData, String key) {
        return DpUtils.getNestedMap(this, deviceData, key);
    }

    @Override
    public String getMapStringValue(Map<String, Object> deviceData, String key) {
        return DpUtils.getMapString(this, deviceData, key);
    }

    @Override
    public String getMapStringValue(Map<String, Object> deviceData, String key, String defaultValue) {
        return DpUtils.getStringOrDefault(this, deviceData, key, defaultValue);
    }

    @Override
    public int getMapIntValue(Map<String, Object> deviceData, String key) {
        return DpUtils.getMapInt(this, deviceData, key);
    }

    @Override
    public int getDpIntValue(Map<String, Object> dp, String key, int defaultValue) {
        return DpValueReader.getDpIntValue(this, dp, key, defaultValue);
    }

    @Override
    public Object getDpValue(Map<String, Object> dp, String key, Object defaultValue) {
        return DpValueReader.getDpValue(this, dp, key, defaultValue);
    }

    @Override
    public Integer getMapIntValue(Map<String, Object> deviceData, String key, Integer defaultValue) {
        return DpUtils.getIntOrDefault(this, deviceData, key, defaultValue);
    }

    @Override
    public <T> T getDpAnalysisValue(Map<String, Object> deviceData, String key, String field, T defaultValue) {
        // Unchecked cast: the caller's T must match what the helper returns, as in handleTipData's
        // cast to Integer, or a ClassCastException appears at the call site.
        return (T) DpUtils.getDpJsonValue(this, deviceData, key, field, defaultValue);
    }

    @Override
    public <T> T getDpAnalysisObj(Map<String, Object> deviceData, String key, Type holderType) {
        return (T) DpUtils.parseDpObject(this, deviceData, key, holderType);
    }

    @Override
    public <T> T getDpAnalysisObj(String base64texValue, Type holderType) {
        return (T) DpUtils.decodeBase64Object(this, base64texValue, holderType);
    }
}
