/*
 * Stand-in for the vendor IoT SDK's timer builder (TuyaTimerBuilder). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

/**
 * One timer to add or update: device, actions (data point values as JSON), loops and status.
 */
public class TuyaTimerBuilder {
    private String taskName;
    private long timerId;
    private String devId;
    private TimerDeviceTypeEnum deviceType;
    private String actions;
    private String loops;
    private String aliasName;
    private int status;
    private boolean appPush;

    public String getTaskName() {
        return taskName;
    }

    public long getTimerId() {
        return timerId;
    }

    public String getDevId() {
        return devId;
    }

    public TimerDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public String getActions() {
        return actions;
    }

    public String getLoops() {
        return loops;
    }

    public String getAliasName() {
        return aliasName;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAppPush() {
        return appPush;
    }

    public static class Builder {
        private final TuyaTimerBuilder timer = new TuyaTimerBuilder();

        public Builder taskName(String taskName) {
            timer.taskName = taskName;
            return this;
        }

        public Builder timerId(long timerId) {
            timer.timerId = timerId;
            return this;
        }

        public Builder devId(String devId) {
            timer.devId = devId;
            return this;
        }

        public Builder deviceType(TimerDeviceTypeEnum deviceType) {
            timer.deviceType = deviceType;
            return this;
        }

        public Builder actions(String actions) {
            timer.actions = actions;
            return this;
        }

        public Builder loops(String loops) {
            timer.loops = loops;
            return this;
        }

        public Builder aliasName(String aliasName) {
            timer.aliasName = aliasName;
            return this;
        }

        public Builder status(int status) {
            timer.status = status;
            return this;
        }

        public Builder appPush(boolean appPush) {
            timer.appPush = appPush;
            return this;
        }

        public TuyaTimerBuilder build() {
            return timer;
        }
    }
}
