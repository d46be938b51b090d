/*
 * Stand-in for the vendor IoT SDK's home change listener (ITuyaHomeChangeListener). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ITuyaHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
