/*
 * Stand-in for the vendor IoT SDK's internal WeatherPacketEncoder. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.bluetooth;

public class WeatherPacketEncoder {
    public static final int WATCH_TYPE_BASIC = 1006;
    public static final int WATCH_TYPE_LOCATION = 1007;

    public WeatherPacketEncoder() {
    }

    public WeatherPacketEncoder(java.lang.Object p0) {
    }

    public byte[] encode(java.lang.String p0) {
        return null;
    }
}
