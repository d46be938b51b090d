/*
 * Stand-in for the vendor IoT SDK's home SDK entry (TuyaHomeSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * Entry to the in-memory cloud: users, messages and push switches, kept for the process.
 */
public final class TuyaHomeSdk {
    private static final UserCloud USER = new UserCloud();
    private static final MessageCloud MESSAGE = new MessageCloud(USER);
    private static final PushCloud PUSH = new PushCloud(USER);
    private static final HomeCloud HOME = new HomeCloud(USER);
    private static final TimerCloud TIMER = new TimerCloud();
    private static final ApiRequestCloud REQUEST = new ApiRequestCloud();
    private static final FeedbackCloud FEEDBACK = new FeedbackCloud(USER, MESSAGE, REQUEST);
    private static boolean debugMode;

    private TuyaHomeSdk() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static MessageCloud getMessageInstance() {
        return MESSAGE;
    }

    public static PushCloud getPushInstance() {
        return PUSH;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return HOME.newHome(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return HOME.newDevice(devId);
    }

    /** getDeviceBean(devId): the cloud's record of a device. */
    public static HomeCloud getDataInstance() {
        return HOME;
    }

    /** getActivatorToken(homeId, cb), newActivator(builder): Wi-Fi pairing. */
    public static Activators getActivatorInstance() {
        return ACTIVATORS;
    }

    /** newMultiModeActivator(): Bluetooth pairing. */
    public static Activators getActivator() {
        return ACTIVATORS;
    }

    /** startLeScan/stopLeScan. */
    public static HomeCloud getBleOperator() {
        return HOME;
    }

    /** addShareWithHomeId, removeReceivedDevShare. */
    public static HomeCloud getDeviceShareInstance() {
        return HOME;
    }

    /** getFeedbackManager() (getFeedbackType, getFeedbackList), getFeedbackMsg(hdId, hdType).addMsg; reply (the support desk). */
    public static FeedbackCloud getTuyaFeekback() {
        return FEEDBACK;
    }

    /** requestWithApiName: named cloud APIs, answered by the cloud part that registered the name. */
    public static ApiRequestCloud getRequestInstance() {
        return REQUEST;
    }

    public static TimerCloud getTimerInstance() {
        return TIMER;
    }

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return DeviceServices.newOta(devId);
    }

    public static com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer getTransferInstance() {
        return DeviceServices.TRANSFER;
    }

    private static final Activators ACTIVATORS = new Activators();

    /** The pairing entry points of the SDK, over the home cloud. */
    public static final class Activators {
        public void getActivatorToken(long homeId, com.tuya.smart.sdk.api.ITuyaActivatorGetToken callback) {
            HOME.getActivatorToken(homeId, callback);
        }

        public com.tuya.smart.sdk.api.ITuyaActivator newActivator(com.tuya.smart.home.sdk.builder.ActivatorBuilder builder) {
            return HOME.newActivator(builder);
        }

        public HomeCloud.MultiModeActivator newMultiModeActivator() {
            return HOME.newMultiModeActivator();
        }
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        USER.setNeedLoginListener(listener);
    }
}
