/*
 * Holds a calendar time as separate year, month, day, hour, minute and second fields and parcels
 * them in that order. It converts them to a Date or to formatted text through java.util.Calendar
 * in the default time zone.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeItem implements Parcelable {
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;
    private int second;

    /**
     * Reads six ints in the same order writeToParcel writes them.
     */
    protected TimeItem(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        date = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getDate() {
        return date;
    }
    public TimeItem() {
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getHour() {
        return hour;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Formats with the given SimpleDateFormat pattern in the default locale, and returns an empty
     * string if formatting throws.
     */
    public String format(String fmt) {
        final SimpleDateFormat sdf = new SimpleDateFormat(fmt);
        try {

            // Passes epoch milliseconds; SimpleDateFormat accepts a Number as well as a Date.
            return sdf.format(toDate().getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Date toDate() {
        final Calendar c = Calendar.getInstance();
        // month is stored 1-based while Calendar counts months from 0, so month 1 becomes
        // Calendar's January. The default Calendar is lenient, so out-of-range values such as
        // minute 75 roll over into the next hour.
        c.set(year, month - 1, date, hour, minute, second);
        // Clears the milliseconds left from getInstance(), so two calls with equal fields give
        // equal Dates.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(date);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
    }

    public int getMinute() {
        return minute;
    }

    public static final Parcelable.Creator<TimeItem> CREATOR = new Parcelable.Creator<TimeItem>() {
        public TimeItem createFromParcel(Parcel source) {
            return new TimeItem(source);
        }

        public TimeItem[] newArray(int size) {
            return new TimeItem[size];
        }
    };

    @Override
    public String toString() {
        return "TimeItem{" +
                "year=" + year +
                ", month=" + month +
                ", date=" + date +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                '}';
    }
}
