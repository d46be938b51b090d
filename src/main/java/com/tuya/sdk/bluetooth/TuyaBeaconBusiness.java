/*
 * Builds three server requests, each an ApiParams with an API name and version filled with post
 * fields, and sends them asynchronously so the caller's listener gets the parsed result.
 * activateBeacon binds a beacon device, identified by MAC and encrypted data, to the given gid;
 * reportDpData uploads a device's data payload; validateLocalGroup sends a gateway's local group
 * ids and returns a list of strings.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.beacon.bean.BLEActiveBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活相关
 */
public class TuyaBeaconBusiness extends Business {

    public void activateBeacon(long gid, String mac, String encryptedData, String userId, boolean isShare, ResultListener<BLEActiveBean> listener) {
        // Unlike the other two requests, this one does not call setSessionRequire.
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.beacon.active", "1.0");
        apiParams.setGid(gid);
        apiParams.putPostData("mac", mac);
        apiParams.putPostData("encryptedData", encryptedData);
        apiParams.putPostData("ability", 5);
        apiParams.putPostData("", "2.0");
        apiParams.putPostData("", "0");
        // The time zone is read from the device at call time.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        // bindUser is always sent as true; isShare comes from the caller.
        apiParams.putPostData("bindUser", true);
        apiParams.putPostData("isShare", isShare);
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    public void reportDpData(String devId, String data, int secondTimestamp, long ptId, Business.ResultListener<Boolean> listener) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("", data);
        apiParams.putPostData("", ptId);
        // A secondTimestamp of 0 is sent as an empty string instead of a number.
        apiParams.putPostData("", secondTimestamp != 0 ? secondTimestamp : "");
        // Assigned to a raw-typed variable so the Boolean listener can be passed to asyncRequest.
        Business.ResultListener resultListener3 = listener;
        asyncRequest(apiParams, Boolean.class, resultListener3);
    }

    public void validateLocalGroup(String gwId, List<String> groupId, Business.ResultListener<ArrayList<String>> list) {
        TuyaApiParams apiParams = new ApiParams("tuya.m.device.local.group.validate", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", gwId);
        // The id list is sent as a JSON array string, for example ["1","2"].
        apiParams.putPostData("localIds", JSON.toJSONString(groupId));
        apiParams.putPostData("type", 4);
        Business.ResultListener resultListener2 = list;
        // asyncArrayList parses the response as a list of String for the listener.
        asyncArrayList(apiParams, String.class, resultListener2);
    }
}
