/*
 * Locates the shared device-sharing API and wraps its calls statically. getShareDeviceApi checks
 * ApiRegistry, then asks ModuleFactory under Module.LIB_HOME for "ShareDeviceApiImpl", then falls
 * back to a new HomeShareManager, storing whatever it found. withLifecycle binds that instance to
 * a LifeOwner. The five request wrappers do not call the passed ShareDeviceApi.
 */
package app.api;

import app.api.impl.HomeShareManager;
import app.bean.SharedUserInfoBean2;
import app.callback.ResultCallback;
import app.router2.Module;
import app.router2.ModuleFactory;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

public final class ShareDeviceApiHelper {

    /**
     * 生命周期环境
     */
    public static ShareDeviceApi withLifecycle(LifeOwner owner) {
        // Resolves through getShareDeviceApi on every call, so once the registry slot is filled no
        // new instance is created.
        return getShareDeviceApi().with(owner);
    }

    /**
     * 通过邀请码添加新的设备分享
     *
     * @param invitationCode 邀请码
     * @param callback       结果回调
     * @return 响应实体
     */
    public static LifeTask addShareWithHomeId(
            ShareDeviceApi shareDeviceApi,
            long homeId,
            String uuid,
            String invitationCode,
            List shareType,
            ResultCallback<SharedUserInfoBean2> callback
    ) {
        // The returned LifeTask comes from UnimplementedApi.notImplementedWithCallback(callback);
        // homeId, uuid, invitationCode and shareType are not read, and the remaining wrappers
        // follow the same pattern.
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 査询单个设备的共享用户列表
     *
     * @param deviceId       设备识别码。
     * @param callback       结果回调
     * @return 响应实体
     */
    public static LifeTask queryDevShareUserList(
            ShareDeviceApi shareDeviceApi,
            String deviceId,
            ResultCallback<List<SharedUserInfoBean2>> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 查询分享设备的邀请码信息
     *
     * @param invitationCode 邀请码
     * @return 响应实体
     */
    public static LifeTask queryShareDevFromInfo(
            ShareDeviceApi shareDeviceApi,
            String invitationCode,
            ResultCallback<SharedUserInfoBean2> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 移除接收方的设备分享
     *
     * @param deviceId       设备识别码。
     * @param callback       结果回调
     * @return 响应实体
     */
    public static LifeTask removeReceivedDevShare(
            ShareDeviceApi shareDeviceApi,
            String deviceId,
            ResultCallback<Boolean> callback
    ) {
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 禁用/启用设备分享
     *
     * @param deviceId       设备识别码。
     * @param callback       结果回调
     * @return 响应实体
     */
    public static LifeTask disableDevShare(
            ShareDeviceApi shareDeviceApi,
            String deviceId,
            long disabled,
            ResultCallback<Boolean> callback
    ) {
        // disabled is a long here, matching ShareDeviceApi.disableDevShare, but it is not
        // forwarded.
        return UnimplementedApi.notImplementedWithCallback(callback);
    }

    /**
     * 获取共享设备模块实例化对象
     *
     * @return 实现类对象实例化
     */
    public static ShareDeviceApi getShareDeviceApi() {
        ShareDeviceApi shareDeviceApi = ApiRegistry.getInstance().getShareDeviceApi();
        if (shareDeviceApi == null) {
            // A factory result of the wrong type throws ClassCastException at this cast; a null
            // result leaves the slot empty for the fallback below.
            shareDeviceApi = (ShareDeviceApi)
                    ModuleFactory.createInstance(Module.LIB_HOME, "ShareDeviceApiImpl");
            if (shareDeviceApi != null) {
                ApiRegistry.getInstance().setShareDeviceApi(shareDeviceApi);
            }
        }

        // Reached only when registry and factory both gave null; the new instance is stored so
        // later calls return it.
        if (shareDeviceApi == null) {
            shareDeviceApi = new HomeShareManager();
            ApiRegistry.getInstance().setShareDeviceApi(shareDeviceApi);
        }
        return shareDeviceApi;
    }
}
