/*
 * Sends three cloud requests for beacon devices: activation, data-point reporting and local group
 * validation. Each method fills an ApiParams with an API name, a version and post fields, then
 * passes it to the inherited async helpers, which deliver the parsed response to the listener. The
 * methods share no state and can be called in any order.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

public class BeaconBusiness extends Business {
    public void activeBeacon(long groupId, String mac, String encryptedData, String scanData, boolean isShare, ResultListener<BLEActiveBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.beacon.active", "1.0");
        // Activation is scoped to the group id, and unlike the other two requests it does not call
        // setSessionRequire.
        apiParams.setGid(groupId);
        apiParams.putPostData("mac", mac);
        apiParams.putPostData("encryptedData", encryptedData);
        apiParams.putPostData("ability", 5);
        apiParams.putPostData("pv", "2.0");
        apiParams.putPostData("sv", "0");
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("bindUser", true);
        apiParams.putPostData("isShare", isShare);
        asyncRequest(apiParams, BLEActiveBean.class, listener);
    }

    public void reportDp(String deviceId, String dps, int dpsTime, long sn, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.dp.report", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", deviceId);
        apiParams.putPostData("dps", dps);
        apiParams.putPostData("sn", sn);
        // A zero dpsTime is sent as an empty string instead of the number 0.
        apiParams.putPostData("dpsTime", dpsTime != 0 ? dpsTime : "");
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void validateLocalGroup(String uuid, List<String> localIdList, ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.local.group.validate", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", uuid);
        // The ids go out as one JSON array string, e.g. ["a","b"], not as repeated fields.
        apiParams.putPostData("localIds", JSON.toJSONString(localIdList));
        apiParams.putPostData("type", 4);
        // asyncArrayList parses the response body as a list of Strings for the listener.
        asyncArrayList(apiParams, String.class, listener);
    }
}
