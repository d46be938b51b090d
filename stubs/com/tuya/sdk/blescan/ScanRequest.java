/*
 * Stand-in for the vendor IoT SDK's internal ScanRequest. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.blescan;

public class ScanRequest {

    public ScanRequest() {
    }

    public void setDuration(long p0) {
    }

    public static class Builder {

        public com.tuya.sdk.blescan.ScanRequest build() {
            return new com.tuya.sdk.blescan.ScanRequest();
        }



        public com.tuya.sdk.blescan.ScanRequest.Builder setResponse(com.tuya.sdk.blescan.LeScanResponse p0) {
            return this;
        }



        public Builder() {
        }

        public com.tuya.sdk.blescan.ScanRequest.Builder setDuration(int p0) {
            return this;
        }

        public com.tuya.sdk.blescan.ScanRequest.Builder setDuration(long p0) {
            return this;
        }

        public com.tuya.sdk.blescan.ScanRequest.Builder setTag(java.lang.String p0) {
            return this;
        }

        public com.tuya.sdk.blescan.ScanRequest.Builder setType(java.lang.Object p0) {
            return this;
        }
    }
}
