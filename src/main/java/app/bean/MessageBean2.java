/*
 * Carries one message (text, icon, time, read state, alarm type, home and scene, attached
 * pictures, video and audio lists and one MessageAttach2) and moves it through an Android Parcel.
 * Fields are filled through setters, and only six have getters. writeToParcel and the Parcel
 * constructor walk twenty-one fields in one fixed order. Booleans go as bytes, the lists as string
 * lists and the attachment as a nested Parcelable. Any change to the field set must be made to
 * both methods at the same position.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageBean2 implements Parcelable {

    private String icon;
    private String msgTypeContent;
    private String msgContent;
    private String dateTime;
    /**
     * attachPics is a single string, unlike the video and audio attachments, which are lists.
     */
    private String attachPics;
    /**
     * 消息 Id
     */
    private String messageId;
    /**
     * 消息类型
     */
    private int msgType;
    /**
     * 消息源的 Id
     */
    private String msgSrcId;
    /**
     * 是否被选中
     */
    private boolean choose;

    private String actionUrl;

    /**
     * 视频列表
     */
    private List<String> attachVideos;

    /**
     * 音频列表
     */
    private List<String> attachAudios;
    private String encryptKey;
    /**
     * 获得当前消息仍毫秒时间
     */
    private long time;
    /**
     * 是否是未读消息
     */
    private boolean hasNotRead;
    /**
     * 报警类型
     */
    private int alarmType;
    /**
     * homeId
     */
    private String homeId;
    /**
     * homeName
     */
    private String homeName;
    /**
     * Parceled as a nested Parcelable, so it may be null and still round-trip.
     */
    private MessageAttach2 messageAttach;
    /**
     * 场景名称
     */
    private String sceneName;
    /**
     * 场景 Id
     */
    private String sceneId;

    public MessageBean2() {
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMessageAttach(MessageAttach2 messageAttach) {
        this.messageAttach = messageAttach;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * message and in its parcel.
     */
    public void setAttachVideos(List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    /**
     * Lists the fields up to messageAttach and prints messageId under the label id. sceneName and
     * sceneId are not included.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "icon='" + icon + '\'' +
                ", msgTypeContent='" + msgTypeContent + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", attachPics='" + attachPics + '\'' +
                ", id='" + messageId + '\'' +
                ", msgType=" + msgType +
                ", msgSrcId='" + msgSrcId + '\'' +
                ", choose=" + choose +
                ", actionURL='" + actionUrl + '\'' +
                ", attachVideos=" + attachVideos +
                ", attachAudios=" + attachAudios +
                ", encryptKey='" + encryptKey + '\'' +
                ", time=" + time +
                ", hasNotRead=" + hasNotRead +
                ", alarmType=" + alarmType +
                ", homeId='" + homeId + '\'' +
                ", homeName='" + homeName + '\'' +
                ", messageAttach=" + messageAttach +
                '}';
    }

    public void setAttachAudios(List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.msgTypeContent);
        dest.writeString(this.msgContent);
        dest.writeString(this.dateTime);
        dest.writeString(this.attachPics);
        dest.writeString(this.messageId);
        dest.writeInt(this.msgType);
        dest.writeString(this.msgSrcId);
        // choose and hasNotRead are written as one byte each, 1 or 0, and read back as true for
        // any nonzero byte.
        dest.writeByte(this.choose ? (byte) 1 : (byte) 0);
        dest.writeString(this.actionUrl);
        // writeStringList accepts null, and createStringArrayList returns null for it, so an unset
        // list stays unset after the round trip.
        dest.writeStringList(this.attachVideos);
        dest.writeStringList(this.attachAudios);
        dest.writeString(this.encryptKey);
        dest.writeLong(this.time);
        dest.writeByte(this.hasNotRead ? (byte) 1 : (byte) 0);
        dest.writeInt(this.alarmType);
        dest.writeString(this.homeId);
        dest.writeString(this.homeName);
        // The attachment's own writeToParcel runs here with the same flags. A null attachment is
        // written as null.
        dest.writeParcelable(this.messageAttach, flags);
        dest.writeString(this.sceneName);
        dest.writeString(this.sceneId);
    }

    /**
     * Must read exactly the sequence writeToParcel writes. Reading one field too early or too late
     * shifts every value after it; swapping msgType and msgSrcId, for example, would read an int
     * from the bytes of a string.
     */
    protected MessageBean2(Parcel in) {
        this.icon = in.readString();
        this.msgTypeContent = in.readString();
        this.msgContent = in.readString();
        this.dateTime = in.readString();
        this.attachPics = in.readString();
        this.messageId = in.readString();
        this.msgType = in.readInt();
        this.msgSrcId = in.readString();
        this.choose = in.readByte() != 0;
        this.actionUrl = in.readString();
        // Each list comes back as a new ArrayList, not the list that was written.
        this.attachVideos = in.createStringArrayList();
        this.attachAudios = in.createStringArrayList();
        this.encryptKey = in.readString();
        this.time = in.readLong();
        this.hasNotRead = in.readByte() != 0;
        this.alarmType = in.readInt();
        this.homeId = in.readString();
        this.homeName = in.readString();
        // MessageAttach2's class loader lets the Parcel find the nested class when reading it
        // back.
        this.messageAttach = in.readParcelable(MessageAttach2.class.getClassLoader());
        this.sceneName = in.readString();
        this.sceneId = in.readString();
    }

    /**
     * The platform calls createFromParcel to rebuild a message and newArray to make typed arrays
     * of them.
     */
    public static final Creator<MessageBean2> CREATOR = new Creator<MessageBean2>() {
        @Override
        public MessageBean2 createFromParcel(Parcel source) {
            return new MessageBean2(source);
        }

        @Override
        public MessageBean2[] newArray(int size) {
            return new MessageBean2[size];
        }
    };
}
