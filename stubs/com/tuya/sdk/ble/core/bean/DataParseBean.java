/*
 * Stand-in for the vendor IoT SDK's internal DataParseBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.ble.core.bean;

public class DataParseBean {
    public java.util.List<com.tuya.sdk.ble.core.bean.DataParseBean.BatchDps> batchDps;

    public DataParseBean() {
    }

    public static class BatchDps {

        public BatchDps() {
        }

        public java.lang.String getDps() {
            return null;
        }

        public java.util.Map<java.lang.String,java.lang.Long> getDpsTime() {
            return null;
        }

        public void setDps(java.lang.String p0) {
        }

        public void setDpsTime(java.lang.String p0) {
        }

        public int size() {
            return 0;
        }
    }
}
