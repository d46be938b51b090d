/*
 * Stand-in for the vendor IoT SDK's internal Business. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.network;

import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T result, String apiName);

        void onSuccess(BusinessResponse bizResponse, T result, String apiName);
    }

    public void onDestroy() {
    }

    /** No cloud behind the BLE copies' requests: every request fails. */
    public <T> void asyncRequest(TuyaApiParams params, Class<T> type, ResultListener<T> listener) {
        listener.onFailure(new BusinessResponse(), null, null);
    }

    public <T> void asyncArrayList(TuyaApiParams params, Class<T> type, ResultListener<java.util.ArrayList<T>> listener) {
        listener.onFailure(new BusinessResponse(), null, null);
    }
}
