/*
 * A Parcelable with no state. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so each parceled instance comes back as a new empty object.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceholderBean implements Parcelable {
  public PlaceholderBean() {
  }

  protected PlaceholderBean(Parcel in) {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<PlaceholderBean> CREATOR = new Creator<PlaceholderBean>() {
    @Override public PlaceholderBean createFromParcel(Parcel in) {
      return new PlaceholderBean(in);
    }

    @Override public PlaceholderBean[] newArray(int size) {
      return new PlaceholderBean[size];
    }
  };
}
