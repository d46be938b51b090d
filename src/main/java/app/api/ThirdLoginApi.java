/*
 * Resolves the third-party login service and offers static helpers around it. getThirdLoginApi
 * looks first in the ApiRegistry group slot, then asks ModuleFactory for the THIRD_LOGIN module's
 * implementation, and finally falls back to a new SocialLoginManager. Whichever it finds is cached
 * in the registry, so later calls get the same instance. withLifecycle resolves the service and
 * then binds a LifeOwner to it through with. The other static helpers only log through
 * UnimplementedApi and then return false, null or nothing.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.impl.SocialLoginManager;
import app.bean.ThirdLoginBean;
import app.router2.Module;
import app.router2.ModuleFactory;

/**
 * 第三方登录 API
 */
public final class ThirdLoginApi {

    // 先取缓存，再按模块创建实现，最后退回默认实现
    public static ThirdLoginService getThirdLoginApi() {
        // Once any path below has stored a service, later calls return it from here without
        // creating another.
        ThirdLoginService service = ApiRegistry.getInstance().getGroupApi();
        
        if (service == null) {
            // The cast expects ModuleFactory to return a ThirdLoginService or null; any other
            // object type throws ClassCastException here.
            service = (ThirdLoginService) ModuleFactory.createInstance(
                Module.THIRD_LOGIN, 
                "ThirdLoginApiImpl"
            );
            
            if (service != null) {
                ApiRegistry.getInstance().setGroupApi(service);
            }
        }
        
        // Reached only when neither the registry nor the module supplied a service, so this method
        // never returns null.
        if (service == null) {
            service = new SocialLoginManager();
            ApiRegistry.getInstance().setGroupApi(service);
        }
        
        return service;
    }

    /**
     * 附加 LifeOwner
     * 
     * @param owner 生命周期所有者
     * @return ThirdLoginService 实例
     */
    public static ThirdLoginService withLifecycle(LifeOwner owner) {
        // Returns whatever with() returns, so the result depends on the implementation's with
        // method.
        return getThirdLoginApi().with(owner);
    }

    /**
     * 检查 Google Play 服务是否可用（默认未实现，返回 false）
     * 
     * @param activity 当前 Activity
     */
    public static boolean isGooglePlayAvailable(ThirdLoginService service, Activity activity) {
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 检查微信是否支持（默认未实现，返回 false）
     */
    public static boolean isWechatSupported(ThirdLoginService service) {
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 检查 Google 是否支持（默认未实现，返回 false）
     */
    public static boolean isGoogleSupported(ThirdLoginService service) {
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 检查是否支持（默认未实现，返回 false）
     */
    public static boolean isSupported(ThirdLoginService service) {
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 处理第三方登录结果回调（默认未实现，返回 null）
     * 
     * @param requestCode Activity 请求码
     * @param resultCode  结果码
     * @param data        返回的 Intent
     */
    public static ThirdLoginBean handleActivityResult(ThirdLoginService service, int requestCode, int resultCode, Intent data) {
        UnimplementedApi.notImplemented();
        return null;
    }

    /**
     * 默认未实现
     */
    public static void init(ThirdLoginService service) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 默认未实现
     */
    public static void release(ThirdLoginService service) {
        UnimplementedApi.notImplemented();
    }
}
