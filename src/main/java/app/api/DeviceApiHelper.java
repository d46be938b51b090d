package app.api;

import android.content.Context;

import activator.ActivatorResult;
import app.api.impl.HomeDeviceManager;
import app.bean.ScanDeviceBean2;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.router2.Module;
import app.router2.ModuleFactory;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

/**
 * Static helpers that take a HomeApi as their first argument, plus its lookup.
 */
public final class DeviceApiHelper {
    /**
     * 获取所有设备
     */
    public static LifeTask fetchDevice(HomeApi deviceApi, ResultCallback<List<DeviceBean2>> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取设备数量
     */
    public static long getDeviceCount(HomeApi deviceApi) {
        UnimplementedApi.notImplemented();
        return 0;
    }

    /**
     * 重置设备。
     */
    public static void resetDevice(HomeApi deviceApi) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 取消设备循环任务。
     *
     * @param devId id
     */
    public static void cancelDeviceTask(HomeApi deviceApi, String devId) {
    }

    /**
     * 发送命令。
     *
     * @param device  扫描到的设备
     * @param key     key
     * @param output  输出路径
     * @param data    发送的数据
     * @param timeout 超时时间
     * @param callback 结果回调
     */
    public static void sendDeviceCommand(
            HomeApi deviceApi
            , ScanDeviceBean2 device
            , String key
            , String output
            , String data
            , long timeout
            , ResultCallback callback) {
    }

    /**
     * 删除设备缓存信息
     */
    public static void clearDeviceCache(HomeApi deviceApi, String devId) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 重命名设备。
     *
     * @param devIds    设备识别码集合。
     * @param newNickNames 新设备名。
     * @param callback  结果回调
     * @return 响应实体
     */
    public static LifeTask renameDevices(
            HomeApi deviceApi, List devIds, String newNickNames, ResultCallback<List<DeviceBean2>> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取【单个】设备当前状态
     *
     * @param devId 设备id
     * @param callback 结果回调
     * @return 设备对象
     */
    public static LifeTask queryDevice(HomeApi deviceApi, String devId, ResultCallback<DeviceBean2> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 修改【单个】设备信息。
     * @param devId 设备id
     * @param newNickname 设备昵称
     * @param newIcon 设备图标
     * @param keepNameSync 是否保持名称同步
     * @param callback 结果回调
     * @return 响应实体
     */
    public static LifeTask updateDevice(
            HomeApi deviceApi
            , String devId
            , String newNickname
            , String newIcon
            , boolean keepNameSync
            , ResultCallback<Object> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 更新定时
     */
    public static LifeTask addDeviceWithOptions(
            HomeApi deviceApi
            , String devId
            , String timerId
            , String time
            , String loop
            , boolean isAppPush
            , boolean on
            , ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 扫描设备
     *
     * @param callback  结果回调
     */
    public static void startDeviceScan(HomeApi deviceApi, ResultCallback<List<ScanDeviceBean2>> callback) {
    }

    /**
     * 绑定设备
     *
     * @param homeId   家庭ID
     * @param callback 结果回调
     * @return 响应体
     */
    public static LifeTask bindDeviceWithType(
            HomeApi deviceApi, String homeId, String type, int uuid, ResultCallback<Object> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }
    
    /**
     * 停止发现设备
     */
    public static void stopDeviceScan(HomeApi deviceApi) {
    }

    /**
     * 刷新设备信息
     */
    public static void refreshDevices(HomeApi deviceApi) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 删除单个设备
     *
     * @param devId 设备id
     * @param callback  结果回调
     * @return 响应实体
     */
    public static LifeTask deleteDevice(HomeApi deviceApi, String devId, ResultCallback<String> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 删除设备。
     *
     * @param devId 设备id
     * @param callback  结果回调
     * @return 设备返回值
     */
    public static LifeTask removeDeviceById(
            HomeApi deviceApi, long gwid, String devId, ResultCallback<DeviceBean2> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 添加设备。
     */
    public static LifeTask addDevice(HomeApi deviceApi
            , Context context
            , String uuid
            , String pid
            , int token
            , long homeId
            , String photoUrl
            , ResultCallback<Object> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 记录【单个】设备离线与否。
     *
     * @param online 是否在线
     */
    public static LifeTask setDeviceSync(HomeApi deviceApi, boolean online, ResultCallback<DeviceBean2> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 修改设备属性。
     *
     * @param devbean 设备信息
     */
    public static LifeTask updateDeviceInfo(HomeApi deviceApi,
                                            DeviceBean2 devbean,
                                            ResultCallback<Object> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取设备生命周期实例
     *
     * @return 设备生命周期实例
     */
    public static HomeApi withLifecycle(LifeOwner lifecycle) {
        // Resolves the shared instance before binding, so with() is never called on null.
        return getDeviceApi().with(lifecycle);
    }

    /**
     * 获取设备模块实例化对象
     *
     * @return 实现类对象实例化
     */
    public static HomeApi getDeviceApi() {
        // Lookup order: registry, then DeviceApiImpl from LIB_DEVICE, unlike the helpers that use
        // LIB_HOME, then HomeDeviceManager.
        HomeApi deviceApi = ApiRegistry.getInstance().getDeviceApi();
        if (deviceApi == null) {
            deviceApi =
                    (HomeApi)
                            ModuleFactory.createInstance(Module.LIB_DEVICE, "DeviceApiImpl");
            if (deviceApi != null) {
                ApiRegistry.getInstance().setDeviceApi(deviceApi);
            }
        }
        // The fallback is registered, so getDeviceApi never returns null and later callers share
        // it.
        if (deviceApi == null) {
            deviceApi = new HomeDeviceManager();
            ApiRegistry.getInstance().setDeviceApi(deviceApi);
        }
        return deviceApi;
    }

    /**
     * 同步设备
     *
     * @param callback 结果回调
     * @return 设备返回值
     */
    public static LifeTask setDeviceOnline(
            HomeApi deviceApi, long deviceId, boolean gwid, ResultCallback<Object> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 激活设备。
     *
     * @param ssid Wi-Fi SSID。
     * @param pwd     Wi-Fi password。
     * @param productId 产品id。
     * @param callback 结果回调
     * @return 设备返回值
     */
    public static LifeTask activateDevice(
            HomeApi deviceApi, Context context, String ssid, String pwd, String productId, ResultCallback<ActivatorResult> callback) {
        // deviceApi must be non-null. This and activateDeviceAlt differ only in the fourth
        // argument, 0 here and 1 there; both pass 100L.
        return deviceApi.activatorDevice(
                context,
                ssid,
                pwd,
                0,
                100L,
                productId,
                callback);
    }

    /**
     * 激活设备。
     *
     * @param ssid Wi-Fi SSID。
     * @param pwd     Wi-Fi password。
     * @param productId    产品id。
     * @param callback 结果回调
     * @return 设备返回值
     */
    public static LifeTask activateDeviceAlt(
            HomeApi deviceApi, Context context, String ssid, String pwd, String productId, ResultCallback<ActivatorResult> callback) {
        // Same call as activateDevice except the fourth argument is 1.
        return deviceApi.activatorDevice(
                context,
                ssid,
                pwd,
                1,
                100L,
                productId,
                callback);
    }

    /**
     * 共享设备
     * @param deviceId 设备id
     * @param token 授权码
     * @param callback 结果回调
     * @return 响应结果
     */
    public static LifeTask shareDevice(
            HomeApi deviceApi
            , String deviceId
            , String token
            , ResultCallback<Object> callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    public static LifeTask configureDevice(
            HomeApi deviceApi
            , String first
            , String second
            , String third
            , String fourth
            , boolean firstFlag
            , boolean secondFlag
            , ResultCallback callback) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }
}
