/*
 * Extends FeedbackTypeBean2 with a content string and a date string, and parcels both after the
 * parent's fields. The parent's write and read steps run first, so the child's data always follows
 * them in the Parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackBean2 extends FeedbackTypeBean2 {

    /**
     * 内容
     */
    private String content;
    /**
     * 日期
     */
    private String dateTime;

    public FeedbackBean2() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Prints the two own fields plus hdId, hdType and title from the parent, under the label
     * FeedbackBean.
     */
    @Override
    public String toString() {
        return "FeedbackBean{" +
                "content='" + content + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", hdId='" + hdId + '\'' +
                ", hdType=" + hdType +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first so the order matches the Parcel constructor, where super(in) consumes
        // the parent's fields before content and dateTime are read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.dateTime);
    }

    protected FeedbackBean2(Parcel in) {
        super(in);
        this.content = in.readString();
        this.dateTime = in.readString();
    }

    public static final Parcelable.Creator<FeedbackBean2> CREATOR = new Parcelable.Creator<FeedbackBean2>() {
        @Override
        public FeedbackBean2 createFromParcel(Parcel source) {
            return new FeedbackBean2(source);
        }

        @Override
        public FeedbackBean2[] newArray(int size) {
            return new FeedbackBean2[size];
        }
    };
}
