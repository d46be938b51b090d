/*
 * Describes a scheduled timer: its id, date, repeat pattern, time, on/off state, push flag,
 * remark, a map of values keyed by string, clean mode and next run time. The Parcel constructor
 * and writeToParcel share one fixed field order; the two booleans travel as single bytes and the
 * map goes through ParcelMaps. nextTime is set only through setNextTime and is never parceled, so
 * an instance rebuilt from a parcel has nextTime 0.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelMaps;

import java.util.Map;

public class Timer2 implements Parcelable {
    private String timerId;
    private String date;
    private String dpId;
    private String loops;
    private boolean open;
    private String time;
    private String value;
    private boolean appPush;
    private String remark;

    private Map<String, Object> dps;
    private String cleanMode;
    private long nextTime;

    /**
     * Each read mirrors a write in writeToParcel at the same position; reordering or dropping one
     * shifts every later field.
     */
    protected Timer2(Parcel in) {
        timerId = in.readString();
        date = in.readString();
        dpId = in.readString();
        loops = in.readString();
        // Any nonzero byte counts as true, and writeToParcel only writes 0 or 1.
        open = in.readByte() != 0;
        time = in.readString();
        value = in.readString();
        appPush = in.readByte() != 0;
        remark = in.readString();
        // The map goes through ParcelMaps in both directions, so its encoding matches on read and
        // write.
        dps = ParcelMaps.readMap(in);
        cleanMode = in.readString();
    }

    public boolean isAppPush() {
        return appPush;
    }

    public String getValue() {
        return value;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCleanMode() {
        return cleanMode;
    }

    public boolean isOpen() {
        return open;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setAppPush(boolean appPush) {
        this.appPush = appPush;
    }

    public String getTime() {
        return time;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getLoops() {
        return loops;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public static final Creator<Timer2> CREATOR = new Creator<Timer2>() {
        @Override
        public Timer2 createFromParcel(Parcel in) {
            return new Timer2(in);
        }

        @Override
        public Timer2[] newArray(int size) {
            return new Timer2[size];
        }
    };

    public void setDpId(String autoDpId) {
        this.dpId = autoDpId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDate(String date) {
        this.date = date;
    }



    /**
     * Leaves the strings and dps null, the booleans false and nextTime 0 until the setters fill
     * them.
     */
    public Timer2() {

    }



    @Override
    public String toString() {
        return "Timer{" +
                "timerId='" + timerId + '\'' +
                ", date='" + date + '\'' +
                ", dpId='" + dpId + '\'' +
                ", loops='" + loops + '\'' +
                ", open=" + open +
                ", time='" + time + '\'' +
                ", value='" + value + '\'' +
                ", appPush=" + appPush +
                ", remark='" + remark + '\'' +
                ", dps='" + dps + '\'' +
                ", cleanMode='" + cleanMode + '\'' +
                ", nextTime='" + nextTime + '\'' +
                '}';
    }

    public void setCleanMode(String cleanModel) {
        this.cleanMode = cleanModel;
    }

    /**
     * nextTime is not written, so a receiving side that needs it must set it again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timerId);
        dest.writeString(date);
        dest.writeString(dpId);
        dest.writeString(loops);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeString(time);
        dest.writeString(value);
        dest.writeByte((byte) (appPush ? 1 : 0));
        dest.writeString(remark);
        // The parcel flags are passed on, so the map writer sees the same flags as this object.
        ParcelMaps.writeMap(dest, flags, dps);
        dest.writeString(cleanMode);
    }
}
