/*
 * Describes one message attachment as a URL, a thumbnail URL and a video flag, and passes it
 * through a Parcel, for example nested inside MessageBean2. Only setters are exposed, so the
 * values are read back through the Parcel or toString.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageAttach2 implements Parcelable {

    private boolean isVideo = false;
    /**
     * 文件地址（可能是图片，也可能是视频）
     */
    private String url;
    private String thumbUrl;

    public MessageAttach2() {
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MessageAttach{" +
                "isVideo=" + isVideo +
                ", url='" + url + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 for true and 0 for false. The Parcel constructor maps
        // any nonzero byte back to true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
    }

    /**
     * Reads isVideo, url and thumbUrl in the order writeToParcel wrote them.
     */
    protected MessageAttach2(Parcel in) {
        this.isVideo = in.readByte() != 0;
        this.url = in.readString();
        this.thumbUrl = in.readString();
    }

    public static final Creator<MessageAttach2> CREATOR = new Creator<MessageAttach2>() {
        @Override
        public MessageAttach2 createFromParcel(Parcel source) {
            return new MessageAttach2(source);
        }

        @Override
        public MessageAttach2[] newArray(int size) {
            return new MessageAttach2[size];
        }
    };
}
