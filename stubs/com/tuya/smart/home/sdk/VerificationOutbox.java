/*
 * Stand-in for the vendor IoT SDK's cloud's mail/SMS sender for verification codes. Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the stand-in cloud "sends" verification codes: the code is printed to the log and kept
 * here under the address it went to (e-mail, or "countryCode-phone"), where the owner of that
 * address can read it. Nothing leaves the process.
 */
public final class VerificationOutbox {
    private static final String TAG = "TuyaStandIn";
    private static final Map<String, String> LAST_CODES = new LinkedHashMap<>();

    private VerificationOutbox() {
    }

    static synchronized void send(String address, String code) {
        LAST_CODES.put(address, code);
        Log.i(TAG, "verification code for " + address + ": " + code);
        System.out.println(TAG + ": verification code for " + address + ": " + code);
    }

    /**
     * The last code sent to the address, as its owner would read it from the mail or SMS; null
     * if none was sent.
     */
    public static synchronized String lastCodeFor(String address) {
        return LAST_CODES.get(address);
    }
}
