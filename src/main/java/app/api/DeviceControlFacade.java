/*
 * Resolves the shared DeviceControlApi and wraps some of its calls in static helpers.
 * getDeviceControlApi checks the ApiRegistry router slot, then asks ModuleFactory for
 * "DeviceControlApiImpl" from LIB_DEVICE, and finally falls back to a new DeviceControlManager.
 * Whatever it finds is registered, so later calls reuse it. Helpers that forward to the passed
 * DeviceControlApi pick a fixed overload and fill some parameters with constants. Where the
 * overload has a showToast flag it is true, and missing keys, URLs or beans are passed as empty
 * strings or null.
 */
package app.api;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

import app.api.impl.DeviceControlManager;
import app.bean.KeyValueBean;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;

public final class DeviceControlFacade {

    /**
     * Never returns null. Because the factory result is cast first, a module object that is not a
     * DeviceControlApi throws ClassCastException instead of reaching the DeviceControlManager
     * fallback.
     */
    public static DeviceControlApi getDeviceControlApi() {
        DeviceControlApi router = ApiRegistry.getInstance().getRouter();
        if (router == null) {
            router = (DeviceControlApi) ModuleFactory.createInstance(Module.LIB_DEVICE, "DeviceControlApiImpl");
            // Only a non-null module instance is stored, so the fallback below still runs when the
            // module is absent.
            if (router != null) {
                ApiRegistry.getInstance().setRouter(router);
            }
        }
        // Fall back to the built-in implementation when the module is absent
        if (router == null) {
            // Registering the fallback makes later calls return this same DeviceControlManager
            // from the registry without asking the factory again.
            router = new DeviceControlManager();
            ApiRegistry.getInstance().setRouter(router);
        }
        return router;
    }

    /**
     * Performs the same lookup first, then returns with(lifeOwner) of the shared instance.
     */
    public static DeviceControlApi getDeviceControlApiFor(LifeOwner lifeOwner) {
        return getDeviceControlApi().with(lifeOwner);
    }

    public static LifeTask updateDeviceState(DeviceControlApi deviceControlApi, Map<String, Object> dps, boolean updateUI, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * Uses the String/Object overload with showToast fixed to true: propertyName fills its first
     * String parameter and value fills its control object.
     */
    public static LifeTask sendDeviceProperty(DeviceControlApi deviceControlApi, String propertyName, Object value, ResultCallback callback) {
        return deviceControlApi.deviceControl(propertyName, value, true, callback);
    }

    /**
     * Map overload with showToast true; the map is passed through unchanged.
     */
    public static LifeTask sendDeviceMap(DeviceControlApi deviceControlApi, Map<String, Object> dps, ResultCallback callback) {
        return deviceControlApi.deviceControl(dps, true, callback);
    }

    public static LifeTask setDeviceProperty(DeviceControlApi deviceControlApi, String propertyName, Object value, boolean updateUI, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * Same as the three-argument KeyValueBean overload, but with showToast forced to true.
     */
    public static LifeTask controlDevice(DeviceControlApi deviceControlApi, KeyValueBean keyValueBean, ResultCallback callback) {
        return deviceControlApi.deviceControl(keyValueBean, true, callback);
    }

    public static LifeTask getDeviceProperty(DeviceControlApi deviceControlApi, String deviceId, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask sendControlCommand(DeviceControlApi deviceControlApi, KeyValueBean keyValueBean, boolean updateUI, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static String getDeviceCloudUrl(DeviceControlApi deviceControlApi, String sweeperPath, String sweeperMap) {
        return null;
    }


    public static LifeTask getDeviceInfo(DeviceControlApi deviceControlApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask renameDeviceProperty(DeviceControlApi deviceControlApi, String deviceId, String newName, boolean updateUI, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask pushTransferData(DeviceControlApi deviceControlApi, String deviceId, TransferDataBean dataBean) {
        return UnimplementedApi.notImplemented();
    }

    public static LifeTask uploadCleanRecord(DeviceControlApi deviceControlApi, String deviceId, int cleanMode, String cloudPath, TransferDataBean dataBean, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getDeviceOtaInfo(DeviceControlApi deviceControlApi, String deviceId, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * Forwards an empty cloud key and a null TransferDataBean, and takes no callback of its own.
     */
    public static LifeTask getLatestTransferData(DeviceControlApi deviceControlApi) {
        return deviceControlApi.getLatestTransferData("", null);
    }

    public static LifeTask getDeviceFirmware(DeviceControlApi deviceControlApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getDeviceStatus(DeviceControlApi deviceControlApi, int statusType, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getCleanRecords(DeviceControlApi deviceControlApi, String deviceId, int page, ResultCallback callback) {
        // deviceId and page fill the devId and int parameters of getCleanRecordDetails in that
        // order. The cloud URL is empty, no TransferDataBean is given, and the callback is passed
        // through.
        return deviceControlApi.getCleanRecordDetails(deviceId, page, "", null, callback);
    }

    public static LifeTask getDeviceLog(DeviceControlApi deviceControlApi, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getSweeperHistory(DeviceControlApi deviceControlApi, String startTime, int endTime, int scanDoorTime, ResultCallback callback) {
        // Arguments map by position onto the showToast overload, with showToast true. startTime
        // becomes the device id, endTime the begin time and scanDoorTime the end time.
        return deviceControlApi.getSweeperHistoryData(startTime, endTime, scanDoorTime, true, callback);
    }

    public static LifeTask getSweeperTimeline(DeviceControlApi deviceControlApi, String deviceId, int pageSize, int page, boolean today, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask getSweeperCloudFile(DeviceControlApi deviceControlApi, String devId, ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static void sendDeviceEvent(DeviceControlApi deviceControlApi, String exceptionType, String retryInfo, Object extraData) {
        UnimplementedApi.notImplemented();
    }

    public static void setDeviceName(DeviceControlApi deviceControlApi, String deviceId) {
        UnimplementedApi.notImplemented();
    }

    public static void prepareDeviceControl(DeviceControlApi deviceControlApi) {
        UnimplementedApi.notImplemented();
    }

    public static void stopDeviceControl(DeviceControlApi deviceControlApi) {
    }

    public static void stopDeviceStream(DeviceControlApi deviceControlApi, String deviceId) {
        UnimplementedApi.notImplemented();
    }

    public static void initDeviceControl(DeviceControlApi deviceControlApi) {
        UnimplementedApi.notImplemented();
    }

    public static void clearDeviceCache(DeviceControlApi deviceControlApi) {
    }

    public static void resetDeviceSession(DeviceControlApi deviceControlApi) {
        UnimplementedApi.notImplemented();
    }

    public static void applyDeviceSetting(DeviceControlApi deviceControlApi, KeyValueBean keyValueBean) {
        UnimplementedApi.notImplemented();
    }

    public static void startOta(DeviceControlApi deviceControlApi) {
        UnimplementedApi.notImplemented();
    }
}
