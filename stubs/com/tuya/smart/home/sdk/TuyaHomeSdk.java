/*
 * Stand-in for the vendor IoT SDK's home SDK entry (TuyaHomeSdk). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaUser;

/**
 * Entry to the in-memory cloud: users, messages and push switches, kept for the process.
 */
public final class TuyaHomeSdk {
    private static final UserCloud USER = new UserCloud();
    private static final MessageCloud MESSAGE = new MessageCloud(USER);
    private static final PushCloud PUSH = new PushCloud(USER);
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

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        USER.setNeedLoginListener(listener);
    }
}
