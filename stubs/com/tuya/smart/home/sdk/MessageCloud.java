/*
 * Stand-in for the vendor IoT SDK's message centre (TuyaHomeSdk.getMessageInstance()). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each user's messages, newest first, in memory. A message's msgType is its MessageType's
 * position plus one (report 1, family 2, notify 3). Messages are written by the other cloud parts
 * when something happens for a user (a robot shared with them, a robot's fault, a reply to their
 * feedback) through post. The alarm list (type 1) shows each robot once, by its latest alarm; a
 * robot's alarms are listed by its msgSrcId and deleted by it.
 */
public final class MessageCloud {
    private final UserCloud users;
    private final Map<String, List<MessageBean>> messages = new HashMap<>();
    private int nextId = 1;

    MessageCloud(UserCloud users) {
        this.users = users;
    }

    private List<MessageBean> mine() {
        String uid = users.currentUid();
        if (uid == null) return null;
        List<MessageBean> list = messages.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(uid, list);
        }
        return list;
    }

    /**
     * Delivers a message to a user's message centre, newest first. dateTime is "date time", the
     * form the app splits into its day header and time. Returns the message id.
     */
    synchronized String post(String uid, int msgType, String title, String content, String msgSrcId) {
        List<MessageBean> list = messages.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(uid, list);
        }
        long now = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setId("msg" + (nextId++));
        bean.setMsgType(msgType);
        bean.setMsgTypeContent(title);
        bean.setMsgContent(content);
        bean.setMsgSrcId(msgSrcId);
        bean.setTime(now);
        bean.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now)));
        bean.setHasNotRead(true);
        list.add(0, bean);
        return bean.getId();
    }

    /** A robot reported fault code (DP 197, not 0): an alarm about it reaches its owner and the users it is shared with. */
    void robotFault(String devId, int faultCode) {
        if (faultCode == 0) return;
        HomeCloud home = TuyaHomeSdk.getDataInstance();
        com.tuya.smart.sdk.bean.DeviceBean robot = home.getDeviceBean(devId);
        if (robot == null) return;
        for (String uid : home.usersOf(devId)) {
            post(uid, 1, "Robot fault", robot.getName() + " stopped with fault " + faultCode + ".", devId);
        }
    }

    private static int code(MessageType type) {
        return type == null ? 0 : type.ordinal() + 1;
    }

    private static MessageListBean page(List<MessageBean> all, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, all.size()));
        int to = limit <= 0 ? all.size() : Math.min(all.size(), from + limit);
        MessageListBean bean = new MessageListBean();
        bean.setDatas(new ArrayList<>(all.subList(from, to)));
        bean.setTotalCount(all.size());
        return bean;
    }

    private void answerPage(List<MessageBean> all, int offset, int limit, ITuyaDataCallback<MessageListBean> callback) {
        MessageListBean bean = page(all, offset, limit);
        UserCloud.ok(() -> callback.onSuccess(bean));
    }

    public synchronized void getMessageList(ITuyaDataCallback<List<MessageBean>> callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        List<MessageBean> copy = new ArrayList<>(list);
        UserCloud.ok(() -> callback.onSuccess(copy));
    }

    public synchronized void getMessageList(int offset, int limit, ITuyaDataCallback<MessageListBean> callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        answerPage(list, offset, limit, callback);
    }

    public synchronized void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (type == null) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown message type.");
            return;
        }
        List<MessageBean> found = new ArrayList<>();
        Set<String> robots = new HashSet<>();
        for (MessageBean bean : list) {
            // Alarms (type 1) list one row per robot: its latest alarm.
            if (bean.getMsgType() == code(type) && (bean.getMsgType() != 1 || robots.add(bean.getMsgSrcId()))) found.add(bean);
        }
        answerPage(found, offset, limit, callback);
    }

    public synchronized void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, ITuyaDataCallback<MessageListBean> callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (type == null) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown message type.");
            return;
        }
        List<MessageBean> found = new ArrayList<>();
        for (MessageBean bean : list) {
            if (bean.getMsgType() == code(type) && msgSrcId != null && msgSrcId.equals(bean.getMsgSrcId())) found.add(bean);
        }
        answerPage(found, offset, limit, callback);
    }

    public synchronized void deleteMessages(List<String> ids, IBooleanCallback callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        if (ids != null) {
            list.removeIf(bean -> ids.contains(bean.getId()));
        }
        UserCloud.ok(callback::onSuccess);
    }

    public synchronized void deleteMessageWithType(int msgType, List<String> ids, List<String> srcIds, IBooleanCallback callback) {
        List<MessageBean> list = mine();
        if (list == null) {
            users.needLogin(callback::onError);
            return;
        }
        list.removeIf(bean -> bean.getMsgType() == msgType
                && ((ids != null && ids.contains(bean.getId())) || (srcIds != null && srcIds.contains(bean.getMsgSrcId()))));
        UserCloud.ok(callback::onSuccess);
    }
}
