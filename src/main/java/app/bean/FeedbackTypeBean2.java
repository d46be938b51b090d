/*
 * Carries a feedback type's id, numeric type and title, and passes it between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel must use the same field order (string,
 * int, string), or values are read into the wrong fields.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackTypeBean2 implements Parcelable {

    protected String hdId;
    protected int hdType;
    protected String title;

    /**
     * Reads the fields in the exact order writeToParcel wrote them, so any new field has to go in
     * the same position in both methods.
     */
    protected FeedbackTypeBean2(Parcel in) {
        hdId = in.readString();
        hdType = in.readInt();
        title = in.readString();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves hdId and title null and hdType 0 until the setters are called.
     */
    public FeedbackTypeBean2() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hdId);
        dest.writeInt(hdType);
        dest.writeString(title);
    }

    /**
     * The framework uses this to rebuild instances from a parcel; newArray only allocates the
     * array and leaves every slot null.
     */
    public static final Creator<FeedbackTypeBean2> CREATOR = new Creator<FeedbackTypeBean2>() {
        @Override
        public FeedbackTypeBean2 createFromParcel(Parcel in) {
            return new FeedbackTypeBean2(in);
        }

        @Override
        public FeedbackTypeBean2[] newArray(int size) {
            return new FeedbackTypeBean2[size];
        }
    };

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "FeedbackTypeBean{" +
                "hdId='" + hdId + '\'' +
                ", hdType=" + hdType +
                ", title='" + title + '\'' +
                '}';
    }
}
