/*
 * Holds the figures and strings of one cleaning record and moves them across Android Parcels. The
 * constructor fills every field once and there are no setters, so a record only changes by
 * building a new one. writeToParcel and the Parcel constructor must handle the eight fields in the
 * same order. CREATOR is what the platform calls to rebuild records and arrays of them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条清扫记录
 */
public class CleanRecord implements Parcelable {
    /**
     * 模式名称
     */
    private String modeName;
    /**
     * 备注
     */
    private String remark;
    /**
     * 日期
     */
    private String date;
    /**
     * 清扫的面积
     */
    private int cleanedArea;
    /**
     * 清扫的持续时长
     */
    private int duration;
    private int brushCount;
    /**
     * 错误次数
     */
    private int errorCount;
    private int score;


    public int getErrorCount() {
        return errorCount;
    }

    public String getDate() {
        return date;
    }

    public int getBrushCount() {
        return brushCount;
    }

    /**
     * The argument order (date, modeName, duration, cleanedArea, ...) differs from the field
     * declaration order, so callers must follow this signature, not the field list.
     */
    public CleanRecord(String date, String modeName, int duration, int cleanedArea, String remark, int brushCount, int errorCount, int score) {
        this.date = date;
        this.modeName = modeName;
        this.duration = duration;
        this.cleanedArea = cleanedArea;
        this.remark = remark;
        this.brushCount = brushCount;
        this.errorCount = errorCount;
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRemark() {
        return remark;
    }

    public int getCleanedArea() {
        return cleanedArea;
    }

    public String getModeName() {
        return modeName;
    }

    public int getScore() {
        return score;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is date, modeName, duration, cleanedArea, remark, brushCount,
        // errorCount, score. The Parcel constructor reads the same sequence, so adding or moving a
        // field means changing both places the same way.
        dest.writeString(this.date);
        dest.writeString(this.modeName);
        dest.writeInt(this.duration);
        dest.writeInt(this.cleanedArea);
        dest.writeString(this.remark);
        dest.writeInt(this.brushCount);
        dest.writeInt(this.errorCount);
        dest.writeInt(this.score);
    }

    /**
     * Leaves the strings null and the numbers 0.
     */
    public CleanRecord() {
    }

    protected CleanRecord(Parcel in) {
        this.date = in.readString();
        this.modeName = in.readString();
        this.duration = in.readInt();
        this.cleanedArea = in.readInt();
        this.remark = in.readString();
        this.brushCount = in.readInt();
        this.errorCount = in.readInt();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<CleanRecord> CREATOR = new Parcelable.Creator<CleanRecord>() {
        @Override
        public CleanRecord createFromParcel(Parcel source) {
            return new CleanRecord(source);
        }

        @Override
        public CleanRecord[] newArray(int size) {
            return new CleanRecord[size];
        }
    };
}
