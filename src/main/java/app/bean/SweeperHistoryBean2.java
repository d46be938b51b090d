/*
 * Holds one cleaning history record: id, time, and the extend, bucket and file strings, plus start
 * time, source, clean mode, clean area, clean time and clean status. Records cross components as
 * Parcelables. The Parcel constructor reads the eleven fields in the order writeToParcel writes
 * them, so a field added to one must sit at the same position in the other.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SweeperHistoryBean2 implements Parcelable {
  private int id;
  private long time;
  private String extend;
  private String bucket;
  private String file;
  private String startTime;
  private String source;
  private String cleanMode;
  private int cleanArea;
  private int cleanTime;
  private String cleanStatus;

  public SweeperHistoryBean2() {
  }

  /**
   * Sets only the first five fields. startTime, source, cleanMode and cleanStatus stay null, and
   * cleanArea and cleanTime stay 0, until their setters run.
   */
  public SweeperHistoryBean2(int id, long time, String extend, String bucket, String file) {
    this.id = id;
    this.time = time;
    this.extend = extend;
    this.bucket = bucket;
    this.file = file;
  }

  /**
   * time is read with readLong to match writeLong. Reading it as an int would shift every later
   * field by four bytes.
   */
  protected SweeperHistoryBean2(Parcel in) {
    id = in.readInt();
    time = in.readLong();
    extend = in.readString();
    bucket = in.readString();
    file = in.readString();
    startTime = in.readString();
    source = in.readString();
    cleanMode = in.readString();
    cleanArea = in.readInt();
    cleanTime = in.readInt();
    cleanStatus = in.readString();
  }

  public static final Creator<SweeperHistoryBean2> CREATOR = new Creator<SweeperHistoryBean2>() {
    @Override public SweeperHistoryBean2 createFromParcel(Parcel in) {
      return new SweeperHistoryBean2(in);
    }

    @Override public SweeperHistoryBean2[] newArray(int size) {
      return new SweeperHistoryBean2[size];
    }
  };

  public String getSource() {
    return source;
  }

  public String getFile() {
    return file;
  }

  public String getExtend() {
    return extend;
  }

  @Override public int describeContents() {
    return 0;
  }

  public String getBucket() {
    return bucket;
  }

  public String getStartTime() {
    return startTime;
  }

  public int getCleanArea() {
    return cleanArea;
  }

  public void setCleanArea(int cleanArea) {
    this.cleanArea = cleanArea;
  }

  public int getCleanTime() {
    return cleanTime;
  }

  public String getCleanStatus() {
    return cleanStatus;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getCleanMode() {
    return cleanMode;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setCleanTime(int cleanTime) {
    this.cleanTime = cleanTime;
  }

  public void setCleanStatus(String cleanStatus) {
    this.cleanStatus = cleanStatus;
  }

  public void setCleanMode(String cleanMode) {
    this.cleanMode = cleanMode;
  }

  @Override
  public String toString() {
    return "SweeperHistoryBean{" +
        "id=" + id +
        ", time=" + time +
        ", extend='" + extend + '\'' +
        ", bucket='" + bucket + '\'' +
        ", file='" + file + '\'' +
        ", startTime='" + startTime + '\'' +
        ", source='" + source + '\'' +
        ", cleanMode='" + cleanMode + '\'' +
        ", cleanArea=" + cleanArea +
        ", cleanTime=" + cleanTime +
        ", cleanStatus='" + cleanStatus + '\'' +
        '}';
  }

  /**
   * The order here is the contract with the Parcel constructor. For example, swapping cleanArea
   * and cleanTime would exchange their values on read, with no error, because both are ints.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeLong(time);
    dest.writeString(extend);
    dest.writeString(bucket);
    dest.writeString(file);
    dest.writeString(startTime);
    dest.writeString(source);
    dest.writeString(cleanMode);
    dest.writeInt(cleanArea);
    dest.writeInt(cleanTime);
    dest.writeString(cleanStatus);
  }
}
