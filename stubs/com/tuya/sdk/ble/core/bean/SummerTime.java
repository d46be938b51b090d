/*
 * Stand-in for the vendor IoT SDK's internal SummerTime. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class SummerTime {

    public SummerTime() {
    }

    public com.tuya.sdk.ble.core.bean.SummerTime.Config getConfig() {
        return null;
    }

    public long getTime() {
        return 0L;
    }

    public static class Config {

        public Config() {
        }

        public java.util.List<java.util.List<java.lang.Long>> getDstIntervals() {
            return null;
        }

        public java.lang.String getStdTimeZone() {
            return null;
        }
    }
}
