/*
 * Builds deferred message and push operations: each set…Run method installs a lambda on the given
 * LifeTask through setTask, so nothing reaches the SDK until that LifeTask runs its task. When
 * run, the lambda logs its arguments, calls the Tuya home SDK message or push instance with an
 * anonymous callback, and the callback answers through LifeTask.onResult with code 0 on success or
 * -2 plus the SDK error text on failure. Message lists are converted to MessageBean2 by
 * ApiTransfer, which also maps the int msgType and pushType values before they reach the SDK.
 * Push-status operations also write their outcome to the shared PushStatusStore, setting null on
 * error.
 */
package com.brivinor.lib.ty.smart.api.message;

import android.content.Context;
import android.content.res.Resources;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

import app.core.AppContextUtil;
import app.core.AppHost;

import java.util.List;

import app.api.LifeTask;
import app.api.ApiLogger;
import app.api.Logger2;

import store.PushStatusStore;

import app.bean.MessageBean2;

/**
 * APP信息相关 执行方法
 */
class MessageRunFactory implements AppHost, Logger2 {
    /**
     * Volatile so that a thread taking the unlocked path in getInstance sees a fully constructed
     * instance.
     */
    private static volatile MessageRunFactory instance;

    /**
     * Private so getInstance is the only way to obtain the shared instance.
     */
    private MessageRunFactory() {
    }


    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    static MessageRunFactory getInstance() {
        if (instance == null) {
            synchronized (MessageRunFactory.class) {
                if (instance == null) {
                    instance = new MessageRunFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes messages of one type, passing baseIds and baseTypes to the SDK unchanged; the result
     * is true with code 0, or false with code -2, never null.
     */
    void setDeleteMessagesWithTypeRun(int msgType, List<String> baseIds, List<String> baseTypes, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(msgType, baseIds, baseTypes);
            final LifeTask<Boolean> lifeTask = runnable;
            IBooleanCallback itHomeCallback = new IBooleanCallback() {
                @Override
                public void onSuccess() {
                    lifeTask.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, false);
                }

            };
            // Runs only when the LifeTask executes; the callback may fire later, which is why the
            // result travels through onResult instead of a return value.
            TuyaHomeSdk.getMessageInstance().deleteMessageWithType(msgType, baseIds, baseTypes, itHomeCallback);
        });
    }

    /**
     * Fetches one page of messages filtered by source id; parmsLog records only msgType, offset
     * and pageSize, not msgSrcId, and on failure the result is null rather than an empty list.
     */
    void setGetMessageListByMsgSrcIdRun(int msgType, int offset, int pageSize, String msgSrcId, LifeTask<List<MessageBean2>> runnable) {
        runnable.setTask(() -> {
            parmsLog(msgType, offset, pageSize);
            final LifeTask<List<MessageBean2>> lifeTask = runnable;
            ITuyaDataCallback<MessageListBean> itHomeCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean messageListBean) {
                    // The page's data is converted to MessageBean2 before delivery, so callers only
                    // receive MessageBean2 lists.
                    List<MessageBean2> returnlist = ApiTransfer.getInstance().messageTr(messageListBean.getDatas());
                    lifeTask.onResult(0, null, returnlist);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, null);
                }
            };
            // The caller's msgType is translated by ApiTransfer.getMsgType, while offset and
            // pageSize pass through unchanged.
            TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, pageSize, ApiTransfer.getInstance().getMsgType(msgType), msgSrcId, itHomeCallback);
        });
    }

    /**
     * Same flow as the source-id query but filtered only by type; only getDatas of the page is
     * kept, the rest of MessageListBean is dropped.
     */
    void setGetMessageListByTypeRun(int msgType, int offset, int pageSize, LifeTask<List<MessageBean2>> runnable) {
        runnable.setTask(() -> {
            parmsLog(msgType, offset, pageSize);
            final LifeTask<List<MessageBean2>> lifeTask = runnable;
            ITuyaDataCallback<MessageListBean> itHomeCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean messageListBean) {
                    List<MessageBean2> returnlist = ApiTransfer.getInstance().messageTr(messageListBean.getDatas());
                    lifeTask.onResult(0, null, returnlist);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(offset, pageSize, ApiTransfer.getInstance().getMsgType(msgType), itHomeCallback);
        });
    }

    /**
     * Unfiltered paged listing; offset and pageSize go to the SDK as given.
     */
    void setGetMessageListRun(int offset, int pageSize, LifeTask<List<MessageBean2>> runnable) {
        runnable.setTask(() -> {
            parmsLog(offset, pageSize);
            final LifeTask<List<MessageBean2>> lifeTask = runnable;
            ITuyaDataCallback<MessageListBean> itHomeCallback = new ITuyaDataCallback<MessageListBean>() {
                @Override
                public void onSuccess(MessageListBean messageListBean) {
                    List<MessageBean2> returnlist = ApiTransfer.getInstance().messageTr(messageListBean.getDatas());
                    lifeTask.onResult(0, null, returnlist);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getMessageInstance().getMessageList(offset, pageSize, itHomeCallback);
        });
    }

    /**
     * Overload without paging: the SDK delivers a plain List of MessageBean, so it is converted
     * directly with no getDatas step, and nothing is logged before the call.
     */
    void setGetMessageListRun(LifeTask<List<MessageBean2>> runnable) {
        runnable.setTask(() -> {
            final LifeTask<List<MessageBean2>> lifeTask = runnable;
            ITuyaDataCallback<List<MessageBean>> itHomeCallback = new ITuyaDataCallback<List<MessageBean>>() {

                @Override
                public void onSuccess(List<MessageBean> messageBeans) {
                    List<MessageBean2> returnlist = ApiTransfer.getInstance().messageTr(messageBeans);
                    lifeTask.onResult(0, null, returnlist);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getMessageInstance().getMessageList(itHomeCallback);

        });
    }

    /**
     * Reads the push switch for one type; the store is keyed by the caller's untranslated
     * pushType, while the SDK gets the value mapped by ApiTransfer.getPushType.
     */
    void setGetPushStatusByTypeRun(int pushType, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(pushType);
            final LifeTask<Boolean> lifeTask = runnable;
            ITuyaDataCallback<Boolean> itHomeCallback = new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                    // The SDK's Boolean is cached as returned and the same value is handed to the
                    // caller.
                    PushStatusStore.getInstance().setPushStatusByType(pushType, s);
                    lifeTask.onResult(0, null, s);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    // Null replaces any earlier cached value for this type when the query fails.
                    PushStatusStore.getInstance().setPushStatusByType(pushType, null);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getPushInstance().getPushStatusByType(ApiTransfer.getInstance().getPushType(pushType), itHomeCallback);
        });
    }

    /**
     * Reads the overall push switch and caches it in PushStatusStore.
     */
    void setGetPushStatusRun(LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            final LifeTask<Boolean> lifeTask = runnable;
            ITuyaResultCallback<PushStatusBean> itHomeCallback = new ITuyaResultCallback<PushStatusBean>() {

                @Override
                public void onSuccess(PushStatusBean result) {
                    logI("result result.getDeviceId():", result.getDeviceId());
                    // isPushEnable is a string and only exactly "1" counts as enabled: "0", any
                    // other text, or null all give false, since "1".equals(null) is false.
                    Boolean boo = "1".equals(result.getIsPushEnable());
                    PushStatusStore.getInstance().setPushStatus(boo);
                    // Same comparison as boo, so the caller and the store receive the same value.
                    lifeTask.onResult(0, null, "1".equals(result.getIsPushEnable()));
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    PushStatusStore.getInstance().setPushStatus(null);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getPushInstance().getPushStatus(itHomeCallback);
        });
    }

    /**
     * Registers the device for push with regionCode and accountType; the result is true on success
     * and false with code -2 on failure.
     */
    void setSetPushAliasRun(String regionCode, String accountType, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(regionCode, accountType);
            final LifeTask<Boolean> lifeTask = runnable;
            IResultCallback itHomeCallback = new IResultCallback() {
                @Override
                public void onSuccess() {
                    lifeTask.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, false);
                }

            };
            TuyaHomeSdk.getPushInstance().registerDevice(regionCode, accountType, itHomeCallback);

        });
    }

    /**
     * Sets the push switch for one type; on success the store records the requested enable value,
     * while the caller receives the Boolean the SDK returned.
     */
    void setSetPushStatusByTypeRun(int pushType, boolean enable, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(pushType, enable);
            final LifeTask<Boolean> lifeTask = runnable;
            ITuyaDataCallback<Boolean> itHomeCallback = new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean s) {
                    PushStatusStore.getInstance().setPushStatusByType(pushType, enable);
                    lifeTask.onResult(0, null, s);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    PushStatusStore.getInstance().setPushStatusByType(pushType, null);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getPushInstance().setPushStatusByType(ApiTransfer.getInstance().getPushType(pushType), enable, itHomeCallback);
        });
    }

    /**
     * Same as the per-type setter but for the overall switch: the store takes the requested
     * enable, the caller gets the SDK's Boolean, and failure stores null.
     */
    void setSetPushStatusRun(boolean enable, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(enable);
            final LifeTask<Boolean> lifeTask = runnable;
            ITuyaDataCallback<Boolean> itHomeCallback = new ITuyaDataCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean s) {
                    PushStatusStore.getInstance().setPushStatus(enable);
                    lifeTask.onResult(0, null, s);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    PushStatusStore.getInstance().setPushStatus(null);
                    lifeTask.onResult(-2, error, null);
                }

            };
            TuyaHomeSdk.getPushInstance().setPushStatus(enable, itHomeCallback);
        });
    }

    /**
     * Deletes messages by id with no type filter; the result follows the same true/false
     * convention as the typed delete.
     */
    void setDeleteMessagesRun(List<String> baseIds, LifeTask<Boolean> runnable) {
        runnable.setTask(() -> {
            parmsLog(baseIds);
            final LifeTask<Boolean> lifeTask = runnable;
            IBooleanCallback itHomeCallback = new IBooleanCallback() {

                @Override
                public void onSuccess() {
                    lifeTask.onResult(0, null, true);
                }

                @Override
                public void onError(String errorCode, String error) {
                    errLog(lifeTask, errorCode, error);
                    lifeTask.onResult(-2, error, false);
                }

            };
            TuyaHomeSdk.getMessageInstance().deleteMessages(baseIds, itHomeCallback);
        });
    }

    /**
     * The context and resource helpers pass this to AppContextUtil, which receives the host as an
     * AppHost.
     */
    @Override
    public Context getAppContext() {
        return AppContextUtil.getAppContext(this);
    }

    public Context getSupportContext() {
        return AppContextUtil.getSupportContext(this);
    }

    public String getAppString(int resId) {
        return AppContextUtil.getAppString(this, resId);
    }

    public String getAppString(int resId, Object... arg) {
        return AppContextUtil.getAppString(this, resId, arg);
    }

    public Resources getAppResources() {
        return AppContextUtil.getAppResources(this);
    }

    /**
     * Tag reported by this class for its Logger2 output.
     */
    @Override
    public String getTag() {
        return "Message==>------>";
    }

    /**
     * Used with a plain source string; the LifeTask overload below is the one every SDK callback
     * here calls.
     */
    @Override
    public void errLog(String source, String errorCode, String error) {
        ApiLogger.logError(this, source, errorCode, error);
    }

    public void errLog(LifeTask lifeRun, String errorCode, String error) {
        ApiLogger.logErrorResponse(this, lifeRun, errorCode, error);
    }

    /**
     * The four logE and logI overloads route to different ApiLogger methods: logE(String) to
     * logMessage, logE(Object...) to logVerbose, logI(String) to logWarning and logI(Object...) to
     * logDebug.
     */
    public void logE(String msg) {
        ApiLogger.logMessage(this, msg);
    }

    @Override
    public void logE(Object... objects) {
        ApiLogger.logVerbose(this, objects);
    }

    @Override
    public void logI(String msg) {
        ApiLogger.logWarning(this, msg);
    }

    @Override
    public void logI(Object... objects) {
        ApiLogger.logDebug(this, objects);
    }

    /**
     * Called at the start of most tasks to record their arguments through ApiLogger.logInfo.
     */
    public void parmsLog(Object... params) {
        ApiLogger.logInfo(this, params);
    }

}
