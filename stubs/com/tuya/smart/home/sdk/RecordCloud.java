/*
 * Stand-in for the vendor cloud's clean records of the robot-vacuum kit (getSweeperHistoryData and the records' map
 * files). Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each robot's finished cleans, newest first; a robot files one when it stops or heads home after cleaning, with the
 * area and time of the clean and its map, which is served as the record's map file.
 */
public final class RecordCloud {
    private static final Map<String, List<SweeperHistoryBean>> RECORDS = new HashMap<>();
    /** The records' map files by name (devId/recordN). */
    private static final Map<String, byte[]> FILES = new HashMap<>();
    /** Times as the app shows them. */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    private static int nextId = 1;

    private RecordCloud() {
    }

    /**
     * Files a clean that just ended: mode, how it ended ("complete" when the robot went home), what started it and
     * when, its area (m²) and time (minutes), and the robot's map message at the end, which becomes the map file.
     */
    static synchronized void finish(String devId, String cleanMode, String status, String source, long start, int area, int minutes,
                                    Map<String, Object> map) {
        long now = System.currentTimeMillis();
        Map<String, Object> extend = new HashMap<>();
        extend.put("startTime", DATE.format(new Date(start)));
        extend.put("source", source);
        extend.put("cleanMode", cleanMode);
        extend.put("cleanArea", area);
        extend.put("cleanTime", minutes);
        extend.put("cleanStatus", status);
        SweeperHistoryBean bean = new SweeperHistoryBean();
        bean.setId(nextId++);
        bean.setTime(now / 1000);
        bean.setBucket("records");
        bean.setFile(devId + "/record" + bean.getId());
        bean.setExtend(new JSONObject(extend).toString());
        RECORDS.computeIfAbsent(devId, k -> new ArrayList<>()).add(0, bean);
        // The map file names its cells and path as a record's map does, with the clean's figures.
        map.put("map_pix", map.remove("pix"));
        map.put("path_point", map.remove("point"));
        map.put("source", source);
        map.put("cleanType", cleanMode);
        map.put("cleanStatus", status);
        map.put("cleanArea", area);
        map.put("cleanTime", minutes);
        map.put("cleanOverTime", DATE.format(new Date(now)));
        FILES.put(bean.getFile(), new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A record's map file; null when there is none of that name. */
    static synchronized byte[] file(String name) {
        return FILES.get(name);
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
