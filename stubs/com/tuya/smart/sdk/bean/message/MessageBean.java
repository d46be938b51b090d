/*
 * Stand-in for the vendor IoT SDK's message bean (MessageBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.message;

import java.util.List;

/**
 * One message of the cloud's message centre.
 */
public class MessageBean {
    private String icon;
    private String msgTypeContent;
    private String msgContent;
    private String dateTime;
    private String attachPics;
    private String id;
    private int msgType;
    private String msgSrcId;
    private boolean choose;
    private String actionURL;
    private List<String> attachVideos;
    private List<String> attachAudios;
    private String encryptKey;
    private long time;
    private boolean hasNotRead;
    private int alarmType;
    private String homeId;
    private String homeName;
    private MessageAttach messageAttach;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getActionURL() {
        return actionURL;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    public List<String> getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(List<String> attachVideos) {
        this.attachVideos = attachVideos;
    }

    public List<String> getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(List<String> attachAudios) {
        this.attachAudios = attachAudios;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(boolean hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public MessageAttach getMessageAttach() {
        return messageAttach;
    }

    public void setMessageAttach(MessageAttach messageAttach) {
        this.messageAttach = messageAttach;
    }
}
