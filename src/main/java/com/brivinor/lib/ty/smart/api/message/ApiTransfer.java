/*
 * Converts Tuya SDK message objects into the app's own MessageBean2 and MessageAttach2 beans, and
 * maps small integer codes onto the SDK's message-type and push-type enums. One shared instance is
 * reached through getInstance(). The instance holds no state, so its methods can be called in any
 * order. The list form of messageTr sends each element through the single-bean messageTr, which
 * copies fields one to one, converts the attachment through messageAttachTr, and derives a scene
 * name and id by splitting the date-time string.
 */
package com.brivinor.lib.ty.smart.api.message;

import com.tuya.smart.sdk.bean.message.MessageAttach;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.List;

import app.bean.MessageAttach2;
import app.bean.MessageBean2;

class ApiTransfer {
    private ApiTransfer() {
    }

    /**
     * Codes 1, 2 and 3 map to the report, family and notify message types. Any other code,
     * including 0 and negatives, returns null, so callers must check the result.
     */
    public com.tuya.smart.sdk.bean.message.MessageType getMsgType(int msgType) {
        com.tuya.smart.sdk.bean.message.MessageType type = null;
        switch (msgType) {
            case 1:
                type = com.tuya.smart.sdk.bean.message.MessageType.MSG_REPORT;
                break;
            case 2:
                type = com.tuya.smart.sdk.bean.message.MessageType.MSG_FAMILY;
                break;
            case 3:
                type = com.tuya.smart.sdk.bean.message.MessageType.MSG_NOTIFY;
        }
        return type;
    }

    /**
     * Codes 1 to 4 map to the alarm, family, notify and marketing push types. Every other value
     * falls to the default and returns null.
     */
    public PushType getPushType(int type) {
        PushType pushType;
        switch (type) {
            case 1:
                pushType = PushType.PUSH_ALARM;
                break;
            case 2:
                pushType = PushType.PUSH_FAMILY;
                break;
            case 3:
                pushType = PushType.PUSH_NOTIFY;
                break;
            case 4:
                pushType = PushType.PUSH_MARKETING;
                break;
            default:
                pushType = null;

        }
        return pushType;
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile ApiTransfer instance = null;

    static ApiTransfer getInstance() {
        if (instance == null) {
            synchronized (ApiTransfer.class) {
                if (instance == null) {
                    instance = new ApiTransfer();
                }
            }
        }

        return instance;
    }


    public List<MessageBean2> messageTr(List<MessageBean> messageBeans) {
        // The result is presized to the input length, and output order matches input order. The
        // input list must be non-null, because its size is read before the loop.
        List<MessageBean2> result = new ArrayList<>(messageBeans.size());
        for (MessageBean bean : messageBeans) {
            result.add(messageTr(bean));
        }
        return result;
    }

    public MessageAttach2 messageAttachTr(MessageAttach attach) {
        // Null in gives null out, so messageTr can pass the SDK's attachment straight through.
        if (attach == null)
            return null;

        MessageAttach2 attach2 = new MessageAttach2();
        attach2.setVideo(attach.isVideo());
        attach2.setUrl(attach.getUrl());
        attach2.setThumbUrl(attach.getThumbUrl());
        return attach2;
    }

    public MessageBean2 messageTr(MessageBean messageBean) {
        MessageBean2 messageBean2 = new MessageBean2();
        messageBean2.setIcon(messageBean.getIcon());
        messageBean2.setMsgTypeContent(messageBean.getMsgTypeContent());
        messageBean2.setMsgContent(messageBean.getMsgContent());
        messageBean2.setDateTime(messageBean.getDateTime());
        messageBean2.setAttachPics(messageBean.getAttachPics());
        // The SDK's id and actionURL getters feed the differently named messageId and actionUrl
        // setters.
        messageBean2.setMessageId(messageBean.getId());
        messageBean2.setMsgType(messageBean.getMsgType());
        messageBean2.setMsgSrcId(messageBean.getMsgSrcId());
        messageBean2.setChoose(messageBean.isChoose());
        messageBean2.setActionUrl(messageBean.getActionURL());
        messageBean2.setAttachVideos(messageBean.getAttachVideos());
        messageBean2.setAttachAudios(messageBean.getAttachAudios());
        messageBean2.setEncryptKey(messageBean.getEncryptKey());
        messageBean2.setTime(messageBean.getTime());
        messageBean2.setHasNotRead(messageBean.isHasNotRead());
        messageBean2.setAlarmType(messageBean.getAlarmType());
        messageBean2.setHomeId(messageBean.getHomeId());
        messageBean2.setHomeName(messageBean.getHomeName());
        MessageAttach2 attach2 = messageAttachTr(messageBean.getMessageAttach());
        messageBean2.setMessageAttach(attach2);
        String date = messageBean.getDateTime();
        // Split the "date time" value at the space; on failure use the whole value for both parts
        try {
            // For "a b" the scene name is "a" and the scene id is "b"; for "a b c" the third part
            // is dropped. A value with no space gives a one-element array, so reading split[1]
            // throws and the catch runs. A null date throws on split itself, so both fields end up
            // null.
            String[] split = date.split(" ");
            String scenename = split[0];
            String sceneId = split[1];
            messageBean2.setSceneName(scenename);
            messageBean2.setSceneId(sceneId);
        } catch (Exception e) {
            e.printStackTrace();
            messageBean2.setSceneName(date);
            messageBean2.setSceneId(date);
        }
        return messageBean2;
    }
}
