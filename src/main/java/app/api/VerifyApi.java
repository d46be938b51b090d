/*
 * Resolves the account verification service and wraps verification calls. getVerifyApi checks the
 * ApiRegistry scene slot, then has ModuleFactory build the LIB_HOME module's implementation, then
 * falls back to AccountVerifier, and caches whichever it gets. The static verify helpers return
 * UnimplementedApi's failure Result2, and supportsPhone returns false.
 */
package app.api;

import app.api.impl.AccountVerifier;
import app.bean.Result2;
import app.router2.Module;
import app.router2.ModuleFactory;

/**
 * 验证 API
 * 提供账号和密码验证功能
 */
public final class VerifyApi {

    // 先取缓存，再按模块创建实现，最后退回默认实现
    public static VerifyService getVerifyApi() {
        VerifyService service = ApiRegistry.getInstance().getSceneApi();
        
        if (service == null) {
            service = (VerifyService) ModuleFactory.createInstance(
                Module.LIB_HOME, 
                "VerifyApiImpl"
            );
            
            if (service != null) {
                ApiRegistry.getInstance().setSceneApi(service);
            }
        }
        
        // The fallback keeps the result non-null and is stored in the scene slot for later calls.
        if (service == null) {
            service = new AccountVerifier();
            ApiRegistry.getInstance().setSceneApi(service);
        }
        
        return service;
    }

    /**
     * 是否支持手机号（默认未实现，返回 false）
     * 
     * @param phone 手机号
     * @return boolean
     */
    public static boolean supportsPhone(VerifyService service, String phone) {
        UnimplementedApi.notImplemented();
        return false;
    }

    /**
     * 验证账户（默认未实现）
     */
    public static Result2 verifyAccount(VerifyService service, String accountType, String account, int countryId) {
        return UnimplementedApi.notImplementedResult();
    }

    /**
     * 验证密码（默认未实现）
     */
    public static Result2 verifyPassword(VerifyService service, String password) {
        return UnimplementedApi.notImplementedResult();
    }

}
