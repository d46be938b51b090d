/*
 * Stand-in for the vendor IoT SDK's product warning listener (IWarningMsgListener). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
