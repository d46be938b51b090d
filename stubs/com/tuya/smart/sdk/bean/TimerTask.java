/*
 * Stand-in for the vendor IoT SDK's timer task bean (TimerTask). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    private TimerTaskStatus timerTaskStatus;
    private List<Timer> timerList;

    public TimerTaskStatus getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public void setTimerTaskStatus(TimerTaskStatus timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public List<Timer> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer> timerList) {
        this.timerList = timerList;
    }
}
