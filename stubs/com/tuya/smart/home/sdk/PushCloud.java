/*
 * Stand-in for the vendor IoT SDK's push switches (TuyaHomeSdk.getPushInstance()). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Each user's push settings: the device token registered for push, the main switch and one switch
 * per push kind. Switches start on.
 */
public final class PushCloud {
    private static final class Settings {
        String token;
        String tokenType;
        boolean enabled = true;
        final Map<PushType, Boolean> byType = new EnumMap<>(PushType.class);
    }

    private final UserCloud users;
    private final Map<String, Settings> settings = new HashMap<>();

    PushCloud(UserCloud users) {
        this.users = users;
    }

    private Settings mine() {
        String uid = users.currentUid();
        if (uid == null) return null;
        Settings s = settings.get(uid);
        if (s == null) {
            s = new Settings();
            settings.put(uid, s);
        }
        return s;
    }

    public synchronized void registerDevice(String token, String type, IResultCallback callback) {
        Settings s = mine();
        if (s == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (token == null || token.isEmpty()) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "No push token.");
            return;
        }
        s.token = token;
        s.tokenType = type;
        UserCloud.ok(callback::onSuccess);
    }

    public synchronized void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
        Settings s = mine();
        if (s == null) {
            users.needLogin(callback::onError);
            return;
        }
        PushStatusBean bean = new PushStatusBean();
        bean.setDeviceId(s.token);
        bean.setIsPushEnable(s.enabled ? "1" : "0");
        UserCloud.ok(() -> callback.onSuccess(bean));
    }

    public synchronized void setPushStatus(boolean enable, ITuyaDataCallback<Boolean> callback) {
        Settings s = mine();
        if (s == null) {
            users.needLogin(callback::onError);
            return;
        }
        s.enabled = enable;
        UserCloud.ok(() -> callback.onSuccess(Boolean.TRUE));
    }

    public synchronized void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        Settings s = mine();
        if (s == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (type == null) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown push type.");
            return;
        }
        Boolean on = s.byType.get(type);
        Boolean answer = on == null ? Boolean.TRUE : on;
        UserCloud.ok(() -> callback.onSuccess(answer));
    }

    public synchronized void setPushStatusByType(PushType type, boolean enable, ITuyaDataCallback<Boolean> callback) {
        Settings s = mine();
        if (s == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (type == null) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown push type.");
            return;
        }
        s.byType.put(type, enable);
        UserCloud.ok(() -> callback.onSuccess(Boolean.TRUE));
    }
}
