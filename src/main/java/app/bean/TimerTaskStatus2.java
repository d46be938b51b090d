/*
 * Holds a timer group's name and on/off flag; there are only setters, so the values are read back
 * only through toString.
 */
package app.bean;

public class TimerTaskStatus2 {
    private String timerName;
    private boolean open;

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }

    @Override
    public String toString() {
        return "TimerTaskStatus{" +
                "timerName='" + timerName + '\'' +
                ", open=" + open +
                '}';
    }
}
