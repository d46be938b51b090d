/*
 * Static helpers around the shared RobotApi. getRobotApi resolves it from the ApiRegistry settings
 * slot, then from ModuleFactory's "DpTransferImpl" in LIB_DEVICE, then from a new DeviceModule,
 * and registers the result. The model and type helpers pass a device's product id to the given
 * RobotApi.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import timer.TimerCallback;
import app.api.impl.DeviceModule;
import app.bean.Timer2;
import app.device2.DeviceBean2;
import app.router2.Module;
import app.router2.ModuleFactory;
import app.session3.DeviceManager;

public final class RobotApiHelper {

    /**
     * Uses the registry RobotApi rather than the robotApi argument. After dropping the cache and
     * refreshing the list, it re-posts the device as selected only when its id matches the current
     * selection; TextUtils.equals treats two null ids as equal.
     */
    public static void removeDeviceCache(RobotApi robotApi, DeviceBean2 device) {
        getRobotApi().removeRobotCache(device.getDevId());
        DeviceManager.getInstance().refreshDeviceList();
        DeviceBean2 selectedDevice = DeviceManager.getInstance().getSelectedDevice();
        if (selectedDevice != null && TextUtils.equals(selectedDevice.getDevId(), device.getDevId())) {
            DeviceManager.getInstance().postSelectedDevice(device);
        }
    }

    public static void openTimerNext(RobotApi robotApi, Activity activity, int burstWay, String device, Map<String, Object> data) {
    }

    public static void checkTimerNext(RobotApi robotApi, String id, Context context, TimerCallback callback) {
        // Reports 0 at once on the caller's thread without consulting robotApi.
        callback.onResult(0);
    }

    public static String getModel(RobotApi robotApi, DeviceBean2 device) {
        return robotApi.getModel(device.getProductId());
    }

    public static int getType2(RobotApi robotApi, DeviceBean2 device) {
        return robotApi.getType(device.getProductId());
    }

    public static String getTimerMapName(RobotApi robotApi, Timer2 timerBean) {
        return null;
    }

    public static String getModelName(RobotApi robotApi, DeviceBean2 device) {
        return robotApi.getModelName(device.getProductId());
    }

    public static RobotApi getDeviceImpl(DeviceBean2 device) {
        // getRobotApi is called twice, but the second call returns the instance registered by the
        // first.
        return getRobotApi().getImpl(getRobotApi().getType(device));
    }

    public static RobotApi getRobotApi() {
        RobotApi robotApi = ApiRegistry.getInstance().getSettings();
        if (robotApi == null) {
            robotApi = (RobotApi) ModuleFactory.createInstance(Module.LIB_DEVICE, "DpTransferImpl");
            if (robotApi != null) {
                ApiRegistry.getInstance().setSettings(robotApi);
            }
        }
        // Fall back to the built-in implementation when the module is absent
        if (robotApi == null) {
            robotApi = new DeviceModule();
            ApiRegistry.getInstance().setSettings(robotApi);
        }
        return robotApi;
    }

}
