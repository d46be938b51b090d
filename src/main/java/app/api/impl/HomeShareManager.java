/*
 * Manages device sharing within a home: finding who a device came from, listing share users,
 * disabling or removing shares, and adding shares by home id. Each call is forwarded, with this
 * instance first, to the ShareDeviceApiHelper method of the same name, and that helper's LifeTask
 * is returned. No state is kept here.
 */
package app.api.impl;

import java.util.List;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.LifeTask;
import app.api.ShareDeviceApi;
import app.api.ShareDeviceApiHelper;
import app.callback.ResultCallback;

/**
 * 家庭设备共享 manager
 */

public class HomeShareManager implements ShareDeviceApi {
    @Override
    public LifeTask queryShareDevFromInfo(String devId, ResultCallback callback) {
        return ShareDeviceApiHelper.queryShareDevFromInfo(this, devId, callback);
    }

    @Override
    public LifeTask queryDevShareUserList(String deviceId, ResultCallback callback) {
        return ShareDeviceApiHelper.queryDevShareUserList(this, deviceId, callback);
    }

    @Override
    public LifeTask disableDevShare(String devId, long shareId, ResultCallback callback) {
        return ShareDeviceApiHelper.disableDevShare(this, devId, shareId, callback);
    }

    @Override
    public LifeTask removeReceivedDevShare(String deviceId, ResultCallback callback) {
        return ShareDeviceApiHelper.removeReceivedDevShare(this, deviceId, callback);
    }

    /**
     * devIdList is a raw List and is passed through unchecked, along with homeId, account and
     * countryCode.
     */
    @Override
    public LifeTask addShareWithHomeId(long homeId, String account, String countryCode, List devIdList, ResultCallback callback) {
        return ShareDeviceApiHelper.addShareWithHomeId(this, homeId, account, countryCode, devIdList, callback);
    }

    /**
     * Ignores the owner and returns this instance.
     */
    @Override
    public ShareDeviceApi with(LifeOwner owner) {
        return this;
    }
}
