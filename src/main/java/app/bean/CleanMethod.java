/*
 * Holds suction, spray and cleanCount for a cleaning setting and passes them between Android
 * components as a Parcelable. The Parcel constructor reads the three ints in the order
 * writeToParcel writes them, so the two methods must change together.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanMethod implements Parcelable {
  // 吸力
  private int suction;
  // 拖布喷水量
  private int spray;

  /**
   * Starts at 1. No setter exists, so only copy and parceling move this value.
   */
  private int cleanCount = 1;

  public CleanMethod() {
  }

  protected CleanMethod(Parcel in) {
    suction = in.readInt();
    spray = in.readInt();
    cleanCount = in.readInt();
  }

  public static final Creator<CleanMethod> CREATOR = new Creator<CleanMethod>() {
    @Override public CleanMethod createFromParcel(Parcel in) {
      return new CleanMethod(in);
    }

    @Override public CleanMethod[] newArray(int size) {
      return new CleanMethod[size];
    }
  };

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Returns a separate instance, so changing the copy through the setters leaves this one as it
   * was.
   */
  public CleanMethod copy() {
    var cm = new CleanMethod();
    cm.suction = suction;
    cm.spray = spray;
    cm.cleanCount = cleanCount;
    return cm;
  }

  public int getSpray() {
    return spray;
  }

  /**
   * Returns this so calls can chain, e.g. new CleanMethod().setSuction(2).setSpray(1).
   */
  public CleanMethod setSuction(int suction) {
    this.suction = suction;
    return this;
  }

  public CleanMethod setSpray(int spray) {
    this.spray = spray;
    return this;
  }

  public int getSuction() {
    return suction;
  }

  @Override public String toString() {
    return "CleanMethold{" +
        "suction=" + suction +
        ", spray=" + spray +
        ", cleanCount=" + cleanCount +
        '}';
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(suction);
    dest.writeInt(spray);
    dest.writeInt(cleanCount);
  }
}
