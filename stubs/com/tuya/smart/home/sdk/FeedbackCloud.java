/*
 * Stand-in for the vendor IoT SDK's feedback service (TuyaHomeSdk.getTuyaFeekback(), and the
 * "s.m.feedback.dialog.list" API). Not the vendor's code: written for this build from the app's own calls only
 * (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.feedback.FeedbackBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.tuya.smart.sdk.bean.feedback.FeedbackTypeRespBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each user's feedback threads, one per feedback kind (hdId, hdType), in memory. The user writes
 * into a thread with addMsg; the support desk answers with reply, which also puts a notice into
 * the user's message centre. Message times (ctime, seconds) rise strictly, so "newer than" is exact.
 */
public final class FeedbackCloud {
    public static final String API_DIALOG_LIST = "s.m.feedback.dialog.list";
    /** hdType of the general kinds below. */
    public static final int KIND_TYPE = 1;
    /**
     * A fixed list of four kinds, all under hdType 1. The vendor SDK fetches the kinds from the
     * cloud.
     */
    private static final String[][] KINDS = {
            {"app", "App problem"},
            {"robot", "Robot problem"},
            {"account", "Account and sign-in"},
            {"other", "Other"},
    };
    static final String SUPPORT_UID = "support";
    static final String SUPPORT_NAME = "Customer service";

    private static final class Msg {
        int id;
        String content;
        String contact;
        int ctime;
        boolean fromSupport;
    }

    private static final class Thread {
        String hdId;
        int hdType;
        String title;
        final List<Msg> msgs = new ArrayList<>();
    }

    private final UserCloud users;
    private final MessageCloud messages;
    /** uid -> thread key -> thread, most recently written last. */
    private final Map<String, LinkedHashMap<String, Thread>> threads = new HashMap<>();
    /**
     * Ids and threads live only in this process's memory, so after a restart the ids begin again
     * at 1 and all threads are gone.
     */
    private int nextId = 1;
    private int lastCtime;
    private final Manager manager = new Manager();

    FeedbackCloud(UserCloud users, MessageCloud messages, ApiRequestCloud requests) {
        this.users = users;
        this.messages = messages;
        requests.register(API_DIALOG_LIST, this::dialogList);
    }

    private static String key(String hdId, int hdType) {
        return hdType + "/" + hdId;
    }

    private static String title(String hdId, int hdType) {
        if (hdType != KIND_TYPE) return null;
        for (String[] kind : KINDS) {
            if (kind[0].equals(hdId)) return kind[1];
        }
        return null;
    }

    private int nextCtime() {
        int now = (int) (System.currentTimeMillis() / 1000);
        lastCtime = Math.max(now, lastCtime + 1);
        return lastCtime;
    }

    private static String dateTime(int ctime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(ctime * 1000L));
    }

    private Thread thread(String uid, String hdId, int hdType, boolean create) {
        LinkedHashMap<String, Thread> mine = threads.get(uid);
        if (mine == null) {
            if (!create) return null;
            mine = new LinkedHashMap<>();
            threads.put(uid, mine);
        }
        String key = key(hdId, hdType);
        Thread thread = mine.remove(key);
        if (thread == null) {
            if (!create) return null;
            thread = new Thread();
            thread.hdId = hdId;
            thread.hdType = hdType;
            thread.title = title(hdId, hdType);
        }
        // Re-inserted so the thread written last is last.
        mine.put(key, thread);
        return thread;
    }

    private Msg append(Thread thread, String content, String contact, boolean fromSupport) {
        Msg msg = new Msg();
        msg.id = nextId++;
        msg.content = content;
        msg.contact = contact;
        msg.ctime = nextCtime();
        msg.fromSupport = fromSupport;
        thread.msgs.add(msg);
        return msg;
    }

    public Manager getFeedbackManager() {
        return manager;
    }

    public FeedbackMsg getFeedbackMsg(String hdId, int hdType) {
        return new FeedbackMsg(hdId, hdType);
    }

    /** The kinds of feedback and the user's threads. */
    public final class Manager {
        public void getFeedbackType(ITuyaDataCallback<List<FeedbackTypeRespBean>> callback) {
            if (users.currentUid() == null) {
                users.needLogin(callback::onError);
                return;
            }
            List<FeedbackTypeBean> kinds = new ArrayList<>();
            for (String[] kind : KINDS) {
                FeedbackTypeBean bean = new FeedbackTypeBean();
                bean.setHdId(kind[0]);
                bean.setHdType(KIND_TYPE);
                bean.setTitle(kind[1]);
                kinds.add(bean);
            }
            FeedbackTypeRespBean group = new FeedbackTypeRespBean();
            // Every kind is answered in one group named "general", the same for every user.
            group.setType("general");
            group.setList(kinds);
            List<FeedbackTypeRespBean> answer = Collections.singletonList(group);
            UserCloud.ok(() -> callback.onSuccess(answer));
        }

        /** The user's threads, the one written last first; content is the thread's last message. */
        public void getFeedbackList(ITuyaDataCallback<List<FeedbackBean>> callback) {
            List<FeedbackBean> list = new ArrayList<>();
            synchronized (FeedbackCloud.this) {
                String uid = users.currentUid();
                if (uid == null) {
                    users.needLogin(callback::onError);
                    return;
                }
                LinkedHashMap<String, Thread> mine = threads.get(uid);
                if (mine != null) {
                    for (Thread thread : mine.values()) {
                        Msg last = thread.msgs.get(thread.msgs.size() - 1);
                        FeedbackBean bean = new FeedbackBean();
                        bean.setHdId(thread.hdId);
                        bean.setHdType(thread.hdType);
                        bean.setTitle(thread.title);
                        bean.setContent(last.content);
                        bean.setDateTime(dateTime(last.ctime));
                        list.add(0, bean);
                    }
                }
            }
            UserCloud.ok(() -> callback.onSuccess(list));
        }
    }

    /** One thread, to write into. */
    public final class FeedbackMsg {
        private final String hdId;
        private final int hdType;

        FeedbackMsg(String hdId, int hdType) {
            this.hdId = hdId;
            this.hdType = hdType;
        }

        /**
         * The contact is stored with the message, but no answer here hands it back.
         */
        public void addMsg(String content, String contact, ITuyaDataCallback<FeedbackMsgBean> callback) {
            FeedbackMsgBean bean = new FeedbackMsgBean();
            synchronized (FeedbackCloud.this) {
                String uid = users.currentUid();
                if (uid == null) {
                    users.needLogin(callback::onError);
                    return;
                }
                if (content == null || content.trim().isEmpty()) {
                    UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Please describe the problem.");
                    return;
                }
                if (title(hdId, hdType) == null) {
                    UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "Unknown feedback type.");
                    return;
                }
                Msg msg = append(thread(uid, hdId, hdType, true), content.trim(), contact, false);
                bean.setId(msg.id);
                bean.setContent(msg.content);
                bean.setCtime(msg.ctime);
                bean.setType(0);
                bean.setHdId(hdId);
                bean.setHdType(hdType);
            }
            UserCloud.ok(() -> callback.onSuccess(bean));
        }
    }

    /**
     * The support desk answers a user's thread: the answer joins the thread and a notice
     * ("Feedback reply") reaches the user's message centre. False when the user has no such thread.
     */
    public synchronized boolean reply(String countryCode, String account, String hdId, int hdType, String content) {
        User user = users.findUser(countryCode, account);
        if (user == null || thread(user.getUid(), hdId, hdType, false) == null) return false;
        Thread thread = thread(user.getUid(), hdId, hdType, false);
        append(thread, content, null, true);
        messages.post(user.getUid(), 3, "Feedback reply", SUPPORT_NAME + " answered your feedback \"" + thread.title + "\": " + content, hdId);
        return true;
    }

    /**
     * "s.m.feedback.dialog.list": up to limit messages of the thread newer than ctime, oldest
     * first, as JSON {lastTime, list}; lastTime is the newest ctime handed out (ctime when none).
     */
    private synchronized void dialogList(Map<String, Object> params, Class<?> type, ITuyaDataCallback<Object> callback) {
        // The type argument is never read: the answer is always the JSON text built below,
        // whatever class the app asked for.
        String uid = users.currentUid();
        if (uid == null) {
            users.needLogin(callback::onError);
            return;
        }
        String hdId = String.valueOf(params.get("hdId"));
        int hdType = number(params.get("hdType"));
        int limit = number(params.get("limit"));
        int after = number(params.get("ctime"));
        LinkedHashMap<String, Thread> mine = threads.get(uid);
        Thread thread = mine == null ? null : mine.get(key(hdId, hdType));
        int lastTime = after;
        JSONArray list = new JSONArray();
        try {
            if (thread != null) {
                for (Msg msg : thread.msgs) {
                    // Example: with ctime 0 and limit 2, a thread of three messages yields its
                    // first two and lastTime the second one's ctime. The next call, with that
                    // ctime, yields the third. A limit of 0 or less means no limit.
                    if (msg.ctime <= after) continue;
                    if (limit > 0 && list.length() >= limit) break;
                    JSONObject item = new JSONObject();
                    item.put("id", msg.id);
                    item.put("hdId", hdId);
                    item.put("hdType", hdType);
                    item.put("content", msg.content);
                    item.put("ctime", msg.ctime);
                    item.put("type", msg.fromSupport ? 1 : 0);
                    item.put("isRevert", msg.fromSupport ? 1 : 0);
                    if (msg.fromSupport) {
                        item.put("handUid", SUPPORT_UID);
                        item.put("handUname", SUPPORT_NAME);
                    }
                    list.put(item);
                    lastTime = msg.ctime;
                }
            }
            String json = new JSONObject().put("lastTime", lastTime).put("list", list).toString();
            UserCloud.ok(() -> callback.onSuccess(json));
        } catch (JSONException e) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, e.getMessage());
        }
    }

    private static int number(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
