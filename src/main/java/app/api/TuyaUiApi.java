/*
 * Resolves the TuyaUi service through a three-step lookup and offers static lifecycle helpers. The
 * lookup checks the ApiRegistry timer slot, then asks ModuleFactory for the TUYA_UI module's
 * implementation, then falls back to a new SdkInitializer, and stores whichever it finds in the
 * registry. The static helpers that follow only log a not-implemented message through
 * UnimplementedApi and return.
 */
package app.api;

import android.app.Application;
import android.content.Context;

import app.api.impl.SdkInitializer;
import app.router2.Module;
import app.router2.ModuleFactory;

/**
 * TuyaUi 模块 API
 */
public final class TuyaUiApi {

    // 先取缓存，再按模块创建实现，最后退回默认实现
    public static TuyaUiService getTuyaUiApi() {
        TuyaUiService service = ApiRegistry.getInstance().getTimerApi();
        
        if (service == null) {
            // If the module lookup yields null, the registry is left untouched and control falls
            // through to the default below.
            service = (TuyaUiService) ModuleFactory.createInstance(
                Module.TUYA_UI, 
                "TuyaUiApiImpl"
            );
            
            if (service != null) {
                ApiRegistry.getInstance().setTimerApi(service);
            }
        }
        
        // The fallback keeps the result non-null, and caching it means later calls skip the module
        // lookup entirely.
        if (service == null) {
            service = new SdkInitializer();
            ApiRegistry.getInstance().setTimerApi(service);
        }
        
        return service;
    }

    /**
     * 附加上下文（默认未实现）
     * @param context 上下文
     */
    public static void attachContext(TuyaUiService service, Context context) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 启动服务（默认未实现）
     * @param application application 实例
     */
    public static void startUp(TuyaUiService service, Application application) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 初始化（默认未实现）
     * @param application application 实例
     */
    public static void init(TuyaUiService service, Application application) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 销毁资源（默认未实现）
     */
    public static void release(TuyaUiService service) {
        UnimplementedApi.notImplemented();
    }

    /**
     * 设置超时时间（默认未实现）
     * @param timeout 超时时间
     */
    public static void setTimeout(TuyaUiService service, long timeout) {
        UnimplementedApi.notImplemented();
    }
}
