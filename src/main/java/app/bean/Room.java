/*
 * A Parcelable with no fields. Nothing is written or read, so a room rebuilt from a Parcel is a
 * new blank instance; HomeBean2 keeps only the number of rooms.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Room implements Parcelable {
  public Room() {
  }

  protected Room(Parcel in) {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<Room> CREATOR = new Creator<Room>() {
    @Override public Room createFromParcel(Parcel in) {
      return new Room(in);
    }

    @Override public Room[] newArray(int size) {
      return new Room[size];
    }
  };
}
