/*
 * Page-bound front end of the share-device API. Each request method follows the same steps: create
 * a LifeTask through the shared ShareDeviceApiImpl for the page stored by with, give it a tag, let
 * ShareDeviceRunFactory install the body for the matching Tuya SDK request, submit it through the
 * impl, and return the task to the caller. Every request method reads both impl and lifePage, so
 * setImpl and with must be called before any request is made.
 */
package com.brivinor.lib.ty.smart.api.sharedevice;

import com.brivinor.lib.base.life.LifeOwner;

import java.util.List;

import app.api.LifeTask;
import app.api.ShareDeviceApi;

import app.callback.ResultCallback;

import app.bean.SharedUserInfoBean2;

/**
 * 绑定页面的接口创建者
 */
public class ShareDeviceApiBuilder implements ShareDeviceApi {

    private ShareDeviceApiImpl impl;
    private LifeOwner lifePage;

    ShareDeviceApiBuilder() {

    }

    @Override
    public ShareDeviceApi with(LifeOwner lifePage) {
        // Stores the page and calls createHandler on it each time with is called, then returns
        // this so a request can be chained on.
        this.lifePage = lifePage;
        lifePage.createHandler();
        return this;
    }

    private ShareDeviceRunFactory getFactory() {
        return ShareDeviceRunFactory.getInstance();
    }

    @Override
    public LifeTask queryShareDevFromInfo(String devId, ResultCallback<SharedUserInfoBean2> resultCallback) {
        // The order matters: the factory has to set the task body before execute hands the task to
        // the executor.
        LifeTask<SharedUserInfoBean2> lifeRun = impl.createLifeRun(lifePage, resultCallback);
        lifeRun.setTag("获取设备分享来自哪里");
        getFactory().setQueryShareDevFromInfoRun(devId, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask removeReceivedDevShare(String devId, ResultCallback<Boolean> resultCallback) {
        // Boolean requests get true on success and false on failure from the factory.
        LifeTask<Boolean> lifeRun = impl.createLifeRun(lifePage, resultCallback);
        lifeRun.setTag("删除收到的共享设备");
        getFactory().setRemoveReceivedDevShareRun(devId, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask queryDevShareUserList(String devId, ResultCallback<List<SharedUserInfoBean2>> resultCallback) {
        // The result list is converted element by element by ApiTransfer in the factory's success
        // callback.
        LifeTask<List<SharedUserInfoBean2>> lifeRun = impl.createLifeRun(lifePage, resultCallback);
        lifeRun.setTag("获取单设备共享用户列表");
        getFactory().setQueryDevShareUserListRun(devId, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask disableDevShare(String devId, long userId, ResultCallback<Boolean> resultCallback) {
        LifeTask<Boolean> lifeRun = impl.createLifeRun(lifePage, resultCallback);
        lifeRun.setTag("单设备删除共享");
        // userId is passed unchanged, together with devId, to the SDK's disableDevShare.
        getFactory().setDisableDevShareRun(devId, userId, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    @Override
    public LifeTask addShareWithHomeId(long homeId, String countryCode, String account, List<String> devIds, ResultCallback<SharedUserInfoBean2> resultCallback) {
        LifeTask<SharedUserInfoBean2> lifeRun = impl.createLifeRun(lifePage, resultCallback);
        lifeRun.setTag("设备添加共享");
        // On failure the result value is null and the message may be replaced by a cross-region
        // tip; see the factory.
        getFactory().setAddShareWithHomeIdRun(homeId, countryCode, account, devIds, lifeRun);
        impl.execute(lifeRun);
        return lifeRun;
    }

    public ShareDeviceApiImpl getImpl() {
        return impl;
    }

    public void setImpl(ShareDeviceApiImpl impl) {
        this.impl = impl;
    }

}
