/*
 * Serves as the central message API object: it is its own impl, and as the TaskHost it keeps the
 * list of live tasks. It forwards logging, toasts and executor access to shared helpers, passing
 * itself in. with() gives each page its own MessageApiBuilder, cached in builderMap and registered
 * with a LifeManager. When the manager reports a page destroyed, onDestroy ends that page's tasks
 * and drops its builder. Type lookups go to the MessageType class of this package.
 */
package com.brivinor.lib.ty.smart.api.message;

import com.brivinor.lib.base.life.LifeManager;
import com.brivinor.lib.base.life.LifeOwner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import app.api.ApiLogger;
import app.api.ExecutorHolder;
import app.api.LifeTask;
import app.api.LifeTaskHelper;
import app.api.MessageApi;
import app.api.MessageApiHelper;
import app.api.TaskHost;
import app.bean.MessageBean2;
import app.callback.ResultCallback;
import app.toast.ToasterProvider;
import app.toast2.Toaster;
import app.toast2.ToastUtils;

public class MessageApiImpl extends MessageApiBuilder implements TaskHost {
    private LifeManager lifeManager;

    /**
     * getLifeRuns returns this list itself, not a copy.
     */
    private List<LifeTask> lifeRuns = new LinkedList<>();

    public MessageApiImpl() {
        // Pointing the inherited impl at itself lets requests made directly on this object,
        // without with(), use the same task machinery.
        setImpl(this);
        lifeManager = new LifeManager(lifeOwer -> onDestroy(lifeOwer));
    }

    /**
     * Runs when the LifeManager reports a watched owner destroyed. Tasks are torn down first, then
     * the builder is removed, so a later with() for that owner builds and watches a fresh one.
     */
    private void onDestroy(Object lifeOwer) {
        destory((LifeOwner) lifeOwer);
        if (builderMap != null) {
            builderMap.remove(lifeOwer);
        }

    }

    public LifeTask createLifeRun(LifeOwner lifePage, ResultCallback resultCallback) {
        return LifeTaskHelper.runLifeTask(this, lifePage, resultCallback);
    }

    @Override
    public List<LifeTask> getLifeRuns() {
        return lifeRuns;
    }

    /**
     * Also used by MessageApiBuilder to tag its push-alias log.
     */
    static final String TAG = "Message==>------>";


    @Override
    public void errLog(String cls, String method, String logMethod) {
        ApiLogger.logError(this, cls, method, logMethod);
    }

    @Override
    public void toast(CharSequence msg, int flags) {
        ToastUtils.showOnToaster(this, msg, flags);

    }

    @Override
    public String getTag() {
        return TAG;
    }

    public void destory(LifeOwner lifePage) {
        LifeTaskHelper.destroyRuns(this, lifePage);
    }

    @Override
    public Toaster getToaster() {
        return ToasterProvider.getToaster(this);
    }

    @Override
    public void unBindRunLife(Runnable runnable, LifeOwner lifePage) {
        LifeTaskHelper.detachRun(this, runnable, lifePage);
    }

    @Override
    public boolean isApiMessage(String url) {
        return url != null && url.indexOf("tuya://message?") == 0;
    }

    public void parmsLog(Object... object) {
        ApiLogger.logInfo(this, object);
    }


    public void errLog(LifeTask runnable, String cls, String method) {

        ApiLogger.logErrorResponse(this, runnable, cls, method);
    }

    public void execute(Runnable runnable) {
        LifeTaskHelper.execute2(this, runnable);
    }

    @Override
    public ThreadPoolExecutor createExcutor() {
        return ExecutorHolder.getInstance().getExecutor();
    }

    public ThreadPoolExecutor getExcutor() {
        return ExecutorHolder.getInstance().peekExecutor();
    }

    private Map<LifeOwner, MessageApiBuilder> builderMap;

    @Override
    public MessageApi with(LifeOwner lifeOwner) {
        // A finishing page gets the impl itself back, with no builder cached and nothing watched.
        if (lifeOwner.isFinishing()) {
            logE("页面已关闭 ", Arrays.toString(Thread.currentThread().getStackTrace()));
            return this;
        }
        if (builderMap == null) {
            builderMap = new HashMap<>();
        }
        // One builder per owner: the first call creates and watches it, and later calls reuse it.
        // builder.with still runs every time, so createHandler is called again on each call.
        MessageApiBuilder builder = builderMap.get(lifeOwner);
        if (builder == null) {
            builder = new MessageApiBuilder();
            builder.setImpl(this);
            lifeManager.watch(lifeOwner);
            builderMap.put(lifeOwner, builder);
        }
        return  builder.with(lifeOwner);
    }

    @Override
    public void toastl(CharSequence text) {
        ToastUtils.toastTextLong(this, text);
    }

    public void toasts(CharSequence text) {
        ToastUtils.toastTextShort(this, text);
    }

    public void toastl(int resId) {
        ToastUtils.toastResourceLong(this, resId);
    }

    @Override
    public void toasts(int resId) {
        ToastUtils.toastResourceShort(this, resId);
    }

    public void logE(String cls) {
        ApiLogger.logMessage(this, cls);
    }

    @Override
    public void logI(String cls) {
        ApiLogger.logWarning(this, cls);
    }

    @Override
    public void logI(Object... o) {
        ApiLogger.logDebug(this, o);
    }

    @Override
    public void logE(Object... o) {
        ApiLogger.logVerbose(this, o);
    }

    @Override
    public int getMessageType(String contentTy, String srcId) {
        // MessageType here resolves to this package's class, not to the SDK enum that ApiTransfer
        // names in full.
        return MessageType.getMsgType(contentTy, srcId);
    }

    @Override
    public int getNotifyType(String msgSrcId, String msgType) {
        return MessageType.getNotifyType(msgSrcId, msgType);
    }

    @Override
    public int getMessageType(MessageBean2 messageBean) {
        return MessageApiHelper.getMessageType(this, messageBean);
    }

    @Override
    public int getNotifyType(MessageBean2 messageBean) {
        return MessageApiHelper.getNotifyType(this, messageBean);
    }
}
