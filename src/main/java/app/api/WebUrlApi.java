/*
 * Resolves the web URL service and defines URL lookup helpers. getWebUrlApi tries the ApiRegistry
 * rule slot, then the MAIN module's implementation from ModuleFactory, then a new UrlProvider, and
 * caches what it finds. Every static URL helper here returns null, so callers have to handle a
 * missing URL.
 */
package app.api;

import app.api.impl.UrlProvider;
import app.device2.DeviceBean2;
import app.router2.Module;
import app.router2.ModuleFactory;

/**
 * WebUrl 模块 API
 * 提供各种 Web URL 获取功能
 */
public final class WebUrlApi {

    // 先取缓存，再按模块创建实现，最后退回默认实现
    public static WebUrlService getWebUrlApi() {
        WebUrlService service = ApiRegistry.getInstance().getRuleApi();
        
        if (service == null) {
            service = (WebUrlService) ModuleFactory.createInstance(
                Module.MAIN, 
                "WebUrlApiImpl"
            );
            
            if (service != null) {
                ApiRegistry.getInstance().setRuleApi(service);
            }
        }
        
        // The fallback guarantees a non-null service, and caching it means later calls skip the
        // module lookup.
        if (service == null) {
            service = new UrlProvider();
            ApiRegistry.getInstance().setRuleApi(service);
        }
        
        return service;
    }

    /**
     * 获取 A8 用户手册 URL（默认返回 null）
     *
     * @param deviceInfo 设备信息
     */
    public static String getA8UserManualUrl(WebUrlService service, DeviceBean2 deviceInfo) {
        return null;
    }

    /**
     * 获取 A8 维护教程 URL（默认返回 null）
     *
     * @param deviceInfo 设备信息
     */
    public static String getA8MaintainUrl(WebUrlService service, DeviceBean2 deviceInfo) {
        return null;
    }

    /**
     * 获取隐私政策 URL（默认返回 null）
     */
    public static String getPrivacyPolicyUrl(WebUrlService service) {
        return null;
    }

    /**
     * 获取常见问题 URL（默认返回 null）
     */
    public static String getFaqUrl(WebUrlService service) {
        return null;
    }

    /**
     * Returns null, like the other URL helpers in this class.
     */
    public static String getUserAgreementUrl(WebUrlService service) {
        return null;
    }
}
