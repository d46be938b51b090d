/*
 * Stand-in for the vendor IoT SDK's scan setting (LeScanSetting). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

public class LeScanSetting {
    private long timeout;
    private final List<ScanType> scanTypeList = new ArrayList<>();

    public long getTimeout() {
        return timeout;
    }

    public List<ScanType> getScanTypeList() {
        return scanTypeList;
    }

    public static class Builder {
        private final LeScanSetting setting = new LeScanSetting();

        public Builder setTimeout(long timeout) {
            setting.timeout = timeout;
            return this;
        }

        public Builder addScanType(ScanType type) {
            setting.scanTypeList.add(type);
            return this;
        }

        public LeScanSetting build() {
            return setting;
        }
    }

    private boolean repeatFilter;

    public boolean isRepeatFilter() {
        return repeatFilter;
    }
}
