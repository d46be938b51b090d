/*
 * Pairs a timer group's status with its list of timers and shows both in toString; the list is
 * kept as the reference that was passed in.
 */
package app.bean;

import java.util.List;

public class TimerTask2 {

    private TimerTaskStatus2 timerTaskStatus;
    private List<Timer2> timerList;


    /**
     * Returns the list it was given, or null if setTimerList was never called.
     */
    public List<Timer2> getTimerList() {
        return timerList;
    }

    public void setTimerList(List<Timer2> timerList) {
        this.timerList = timerList;
    }

    public void setTimerTaskStatus(TimerTaskStatus2 timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }





    @Override
    public String

    toString() {

        return "TimerTask{" +
                "timerTaskStatus=" + timerTaskStatus +
                ", timerList=" + timerList +
                '}';
    }
}
