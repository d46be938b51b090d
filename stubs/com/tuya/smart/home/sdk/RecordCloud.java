/*
 * Stand-in for the vendor cloud's clean records of the robot-vacuum kit (getSweeperHistoryData). Not the vendor's code:
 * written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each robot's finished cleans, newest first; a robot files one when it stops or heads home after cleaning. */
public final class RecordCloud {
    private static final Map<String, List<SweeperHistoryBean>> RECORDS = new HashMap<>();
    private static int nextId = 1;

    private RecordCloud() {
    }

    /** Files a clean that just ended: mode and how it ended ("complete" when the robot went home). */
    static synchronized void finish(String devId, String cleanMode, String status) {
        long now = System.currentTimeMillis();
        Map<String, Object> extend = new HashMap<>();
        extend.put("startTime", String.valueOf(now / 1000));
        extend.put("source", "app");
        extend.put("cleanMode", cleanMode);
        extend.put("cleanArea", 20);
        extend.put("cleanTime", 30);
        extend.put("cleanStatus", status);
        SweeperHistoryBean bean = new SweeperHistoryBean();
        bean.setId(nextId++);
        bean.setTime(now / 1000);
        bean.setBucket("records");
        bean.setFile(devId + "/record" + bean.getId());
        bean.setExtend(new JSONObject(extend).toString());
        RECORDS.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, bean);
    }

    /** One page of a robot's records. */
    static synchronized SweeperHistory page(String devId, int offset, int limit) {
        List<SweeperHistoryBean> all = RECORDS.getOrDefault(devId, new ArrayList<>());
        SweeperHistory history = new SweeperHistory();
        history.setTotalCount(all.size());
        int from = Math.min(Math.max(offset, 0), all.size());
        history.setDatas(new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0)))));
        return history;
    }
}
