/*
 * Supplies the bodies of share-device LifeTasks. Each set...Run method installs a lambda on the
 * task that logs its arguments, calls the matching Tuya device-share SDK method, and turns the SDK
 * callback into lifeRun.onResult. Success reports code 0, a null message and either the bean
 * converted by ApiTransfer or true. Failure logs the SDK code and message, then reports code -2
 * with the message and null or false. All request data is captured by the lambdas and the class
 * keeps no other fields besides its singleton, so one instance serves every page; AppHost supplies
 * the resources for the cross-region message.
 */
package com.brivinor.lib.ty.smart.api.sharedevice;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.brivinor.lib.livi.base.entity.keep.UserBean;
import com.brivinor.lib.ty.smart.R;

import app.core.AppContextUtil;
import app.core.AppHost;

import java.util.List;

import app.api.AccountApiFacade;
import app.api.ApiLogger;
import app.api.LifeTask;
import app.api.Logger2;

import app.bean.SharedUserInfoBean2;

/**
 * 业务工厂
 */
class ShareDeviceRunFactory implements AppHost, Logger2 {

    /**
     * Volatile for the same double-checked locking used in ApiTransfer.
     */
    private static volatile ShareDeviceRunFactory instance;

    private ShareDeviceRunFactory() {


    }

    static ShareDeviceRunFactory getInstance() {
        if (instance == null) {
            synchronized (ShareDeviceRunFactory.class) {
                if (instance == null)
                    instance = new ShareDeviceRunFactory();
            }
        }
        return instance;
    }

    void setQueryShareDevFromInfoRun(String devId, LifeTask<SharedUserInfoBean2> lifeRun) {
        // Nothing runs here: the lambda runs only when the impl executes the task, and its result
        // arrives through tyCallback.
        lifeRun.setTask(() -> {
            parmsLog(devId);
            ITuyaResultCallback<SharedUserInfoBean> tyCallback = new ITuyaResultCallback<SharedUserInfoBean>() {
                @Override
                public void onError(String code, String error) {
                    errLog(lifeRun, code, error);
                    // Failure is marked by code -2; the payload is null for bean results.
                    lifeRun.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                    // Success example: the SDK bean is copied into a SharedUserInfoBean2, then
                    // onResult(0, null, bean2) is called.
                    SharedUserInfoBean2 bean2 = ApiTransfer.getInstance().sharedUserInfoTr(sharedUserInfoBean);
                    lifeRun.onResult(0, null, bean2);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().queryShareDevFromInfo(devId, tyCallback);
        });
    }

    void setRemoveReceivedDevShareRun(String devId, LifeTask<Boolean> lifeRun) {
        lifeRun.setTask(() -> {
            parmsLog(devId);
            IResultCallback tyCallback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    errLog(lifeRun, code, error);
                    // Boolean tasks report false rather than null on failure, so their callbacks
                    // always receive a non-null value.
                    lifeRun.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeRun.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, tyCallback);
        });
    }

    void setQueryDevShareUserListRun(String devId, LifeTask<List<SharedUserInfoBean2>> lifeRun) {
        lifeRun.setTask(() -> {
            parmsLog(devId);
            ITuyaResultCallback<List<SharedUserInfoBean>> tyCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
                @Override
                public void onError(String code, String error) {
                    errLog(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(List<SharedUserInfoBean> sharedUserInfoBeans) {
                    // An empty list from the SDK becomes an empty result list, which is still
                    // reported with code 0.
                    List<SharedUserInfoBean2> beans = ApiTransfer.getInstance().sharedUserInfoTr(sharedUserInfoBeans);
                    lifeRun.onResult(0, null, beans);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, tyCallback);
        });
    }

    void setDisableDevShareRun(String devId, long userId, LifeTask<Boolean> lifeRun) {
        lifeRun.setTask(() -> {
            // Both identifiers are logged before the SDK call.
            parmsLog(devId, userId);
            IResultCallback tyCallback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    errLog(lifeRun, code, error);
                    lifeRun.onResult(-2, error, false);
                }

                @Override
                public void onSuccess() {
                    lifeRun.onResult(0, null, true);
                }
            };
            TuyaHomeSdk.getDeviceShareInstance().disableDevShare(devId, userId, tyCallback);
        });
    }

    /**
     * The only request that rewrites the SDK error message before reporting it.
     */
    void setAddShareWithHomeIdRun(long homeId, String countryCode, String account, List<String> devIds, LifeTask<SharedUserInfoBean2> lifeRun) {
        lifeRun.setTask(() -> {
            parmsLog(homeId, countryCode, account, devIds);
            ITuyaResultCallback<SharedUserInfoBean> tyCallback = new ITuyaResultCallback<SharedUserInfoBean>() {
                @Override
                public void onError(String code, String error) {
                    // 被邀请账号与当前账号区号不同时，换成跨区提示
                    if ("AFTER_USER_REG_INVITE".equals(code)) {
                        // The comparison runs only for the AFTER_USER_REG_INVITE code. If nobody
                        // is signed in, or the user's phone code equals countryCode
                        // (TextUtils.equals treats two nulls as equal), the SDK's own message is
                        // kept. Otherwise it is replaced by the localized cross-region string.
                        UserBean user = AccountApiFacade.getAccountApi().getUser();
                        if (user != null && !TextUtils.equals(countryCode, user.getPhoneCode())) {
                            error = getAppString(R.string.livi_share_fail_different_region_tips);
                        }
                    }
                    // The message that is logged and passed to the caller is the one after any
                    // replacement.
                    errLog(lifeRun, code, error);
                    lifeRun.onResult(-2, error, null);
                }

                @Override
                public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
                    SharedUserInfoBean2 bean2 = ApiTransfer.getInstance().sharedUserInfoTr(sharedUserInfoBean);
                    lifeRun.onResult(0, null, bean2);
                }
            };
            // homeId, countryCode, account and devIds are forwarded to the SDK unchanged.
            TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, account, devIds, tyCallback);
        });
    }

    @Override
    public String getTag() {
        // Reuses ShareDeviceApiImpl's tag so output from both classes groups together.
        return ShareDeviceApiImpl.TAG;
    }

    @Override
    public void errLog(String location, String code, String error) {
        ApiLogger.logError(this, location, code, error);
    }

    public void errLog(LifeTask lifeTask, String code, String error) {
        ApiLogger.logErrorResponse(this, lifeTask, code, error);
    }

    public void parmsLog(Object... parms) {
        ApiLogger.logInfo(this, parms);
    }

    @Override
    public void logE(Object... msg) {
        ApiLogger.logVerbose(this, msg);
    }

    public void logE(String msg) {
        ApiLogger.logMessage(this, msg);
    }

    @Override
    public void logI(Object... msg) {
        ApiLogger.logDebug(this, msg);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    public Resources getAppResources() {
        return AppContextUtil.getAppResources(this);
    }

    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }

    /**
     * Resolves the string through AppContextUtil with this host; it is used for the cross-region
     * error text.
     */
    public String getAppString(int resId) {
        return AppContextUtil.getAppString(this, resId);
    }

    public String getAppString(int resId, Object... formatArgs) {
        return AppContextUtil.getAppString(this, resId, formatArgs);
    }
}
