/*
 * Carries one feedback message: its text and translation, sender and handler ids, media strings,
 * device details, int flags and a creation time in ctime. getDate and getTime turn ctime into
 * display strings through DateFormatter. Each computes its string on the first call and caches it
 * in the date or time field. isHe reports whether a handler uid is present, and every other member
 * is a direct getter or setter.
 */
package com.brivinor.lib.livi.base.entity.keep;

import util.DateFormatter;

import java.util.Date;

public class TyFeedbackMsgBean {

    private String appVersion;
    private String handUname;
    private String hdId;
    /**
     * isRead and isRevert are ints rather than booleans, read through getIsRead and getIsRevert.
     */
    private int isRead;
    private String feedbackCode;
    private String dialogImages;
    private int type;
    private String contentLang;
    private String content;
    private String osVersion;
    private int isRevert;
    private String contentTrans;
    /**
     * Creation time in seconds; the formatters multiply it by 1000L to get the milliseconds that
     * Date expects.
     */
    private int ctime;
    private String model;
    private int id;
    private String dialogVideos;
    private int uidType;
    /**
     * Whether this is null is the only thing isHe checks.
     */
    private String handUid;
    private int hdType;

    /**
     * Both start null and are filled lazily from ctime. setCtime does not clear them, so a string
     * formatted before a later setCtime keeps the old time.
     */
    private String time, date;

    public String getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getContentLang() {
        return contentLang;
    }

    public String getContentTrans() {
        return contentTrans;
    }

    public int getCtime() {
        return ctime;
    }

    /**
     * Formats ctime with the yyyy-MM-dd pattern, on the first call only. The long literal 1000L
     * keeps the multiply in long arithmetic: with ctime 3,000,000, an int product of 3,000,000,000
     * would exceed 2,147,483,647 and wrap, while the long product stays exact.
     */
    public String getDate() {
        if (date == null) {
            date = DateFormatter.format(new Date(ctime * 1000L), "yyyy-MM-dd");
        }
        return date;
    }

    public String getDialogImages() {
        return dialogImages;
    }

    public String getDialogVideos() {
        return dialogVideos;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public String getHandUid() {
        return handUid;
    }

    public String getHandUname() {
        return handUname;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsRevert() {
        return isRevert;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Same lazy pattern as getDate, but with the HH:mm pattern; a ctime of 0 is formatted like any
     * other value rather than treated as missing.
     */
    public String getTime() {
        if (time == null) {
            time = DateFormatter.format(new Date(ctime * 1000L), "HH:mm");
        }
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUidType() {
        return uidType;
    }

    /**
     * True exactly when handUid is non-null, so an empty string still counts as present.
     */
    public boolean isHe() {
        return handUid != null;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentLang(String contentLang) {
        this.contentLang = contentLang;
    }

    public void setContentTrans(String contentTrans) {
        this.contentTrans = contentTrans;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDialogImages(String dialogImages) {
        this.dialogImages = dialogImages;
    }

    public void setDialogVideos(String dialogVideos) {
        this.dialogVideos = dialogVideos;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public void setHandUid(String handUid) {
        this.handUid = handUid;
    }

    public void setHandUname(String handUname) {
        this.handUname = handUname;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsRevert(int isRevert) {
        this.isRevert = isRevert;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUidType(int uidType) {
        this.uidType = uidType;
    }




    /**
     * Prints every stored field except the cached date and time strings.
     */
    @Override
    public String toString() {
        return "TyFeedbackMsgBean{" +
                "appVersion='" + appVersion + '\'' +
                ", handUname='" + handUname + '\'' +
                ", hdId='" + hdId + '\'' +
                ", isRead=" + isRead +
                ", feedbackCode='" + feedbackCode + '\'' +
                ", dialogImages='" + dialogImages + '\'' +
                ", type=" + type +
                ", contentLang='" + contentLang + '\'' +
                ", content='" + content + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", isRevert=" + isRevert +
                ", contentTrans='" + contentTrans + '\'' +
                ", ctime=" + ctime +
                ", model='" + model + '\'' +
                ", id=" + id +
                ", dialogVideos='" + dialogVideos + '\'' +
                ", uidType=" + uidType +
                ", handUid='" + handUid + '\'' +
                ", hdType=" + hdType +
                '}';
    }
}
