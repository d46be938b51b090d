/*
 * Stand-in for the vendor IoT SDK's named cloud API calls (TuyaHomeSdk.getRequestInstance()). Not the vendor's code:
 * written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * requestWithApiName: each API name the app calls is answered by the cloud part that keeps its
 * data (the part registers a handler for it); an unknown name is answered with an error.
 */
public final class ApiRequestCloud {
    /** Answers one named API call: params as the app sent them, the result type the app asked for. */
    public interface Handler {
        void answer(Map<String, Object> params, Class<?> type, ITuyaDataCallback<Object> callback);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    public synchronized void register(String apiName, Handler handler) {
        handlers.put(apiName, handler);
    }

    @SuppressWarnings("unchecked")
    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> params, Class<T> type, ITuyaDataCallback<T> callback) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(apiName);
        }
        if (handler == null) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown API " + apiName + ".");
            return;
        }
        handler.answer(params == null ? new HashMap<>() : params, type, (ITuyaDataCallback<Object>) callback);
    }
}
