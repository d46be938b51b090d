/*
 * Stand-in for the robots behind the vendor IoT SDK (device data points, the robot-vacuum kit's map files and byte
 * channel). Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tuya.smart.android.sweeper.ITuyaByteDataListener;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperByteDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperByteData;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeper;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;

import net.jpountz.lz4.LZ4Factory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The robots of the stand-in cloud, one per device id. A robot keeps its data points (each value, as on the real
 * robot, the Base64 text of a small JSON object) and reports them all when the app connects (DP 102); it answers
 * published data points by merging them, acting on the commands it knows (cleaning, consumables, voice, maps and map
 * edits) and reporting what changed to its device listeners, and keeps a log of what it received. It holds the map it
 * works on and its saved maps (RobotHouse), sends them over the byte channel when asked (DP 116) or changed, and serves
 * the current map as its map file. While it cleans, the clean's area and time grow every minute; a clean that ends is
 * filed as a clean record (RecordCloud).
 */
public final class RobotCloud {
    /** The robot's main firmware (DP 199 v1). */
    static final String FIRMWARE = "4.8.6";
    /** The data points that hold the robot's state, all reported when the app connects (DP 102). */
    private static final String[] STATE = {"28", "103", "105", "106", "107", "108", "111", "117", "118", "122", "126", "127",
            "128", "129", "130", "150", "151", "152", "153", "154", "155", "160", "162", "199"};
    /** Work modes in which the robot cleans; the clean's area (m²) grows by AREA_PER_MINUTE each minute of them. */
    private static final List<String> CLEANING = Arrays.asList("auto", "part", "select", "paint");
    private static final int AREA_PER_MINUTE = 2;

    private static final Map<String, Robot> ROBOTS = new HashMap<>();
    private static final List<ITuyaSweeperByteDataListener> CHANNEL = new CopyOnWriteArrayList<>();
    private static final Sweeper SWEEPER = new Sweeper();

    private RobotCloud() {
    }

    /** The robot with this device id, switched on at the dock on first use. */
    public static synchronized Robot robot(String devId) {
        Robot robot = ROBOTS.get(devId);
        if (robot == null) {
            robot = new Robot(devId);
            ROBOTS.put(devId, robot);
        }
        return robot;
    }

    public static ITuyaSweeper sweeper() {
        return SWEEPER;
    }

    /** Base64 (NO_WRAP) of the JSON of one key and value: the robots' data-point encoding. */
    public static String encode(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return encode(map);
    }

    public static String encode(Map<String, ?> map) {
        return Base64.encodeToString(new JSONObject(map).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The JSON object inside a Base64 data-point value, or an empty one. */
    public static JSONObject decode(Object value) {
        try {
            return parse(new String(Base64.decode(String.valueOf(value), Base64.NO_WRAP), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static String lz4Base64(byte[] raw) {
        return Base64.encodeToString(LZ4Factory.safeInstance().fastCompressor().compress(raw), Base64.NO_WRAP);
    }

    public static final class Robot {
        private final String devId;
        private final Map<String, Object> dps = new LinkedHashMap<>();
        private final List<String> received = new ArrayList<>();
        private final List<IDevListener> listeners = new CopyOnWriteArrayList<>();
        /** Consumables as DP 155 reports them and DP 110 resets them: part -> [life, used] (hours). */
        private final Map<String, Object> consumables = new LinkedHashMap<>();

        {
            consumables.put("sideBrush", Arrays.asList(150, 30));
            consumables.put("rollBrush", Arrays.asList(300, 30));
            consumables.put("hepa", Arrays.asList(150, 30));
            consumables.put("sensor", Arrays.asList(30, 10));
        }
        /** The map the robot works on (id 1 while it is not saved) and its saved maps by id. */
        private RobotHouse current = RobotHouse.explored(1);
        private final Map<Integer, RobotHouse> saved = new LinkedHashMap<>();
        private int nextMapId = 2;
        /** Set by a command that changed the current map: the robot then sends it again. */
        private boolean mapChanged;
        /** The clean under way: when it started and what started it. */
        private long cleanStart;
        private String cleanSource = "app";
        private final Handler clock = new Handler(Looper.getMainLooper());
        private final Runnable minute = this::minute;

        Robot(String devId) {
            this.devId = devId;
            dps.put("28", 0);
            dps.put("103", encode("globalCleanInfo", "1,2"));
            dps.put("105", encode("carpetBostSw", 1));
            dps.put("106", encode("disturbMode", 1));
            dps.put("107", encode("disturbTime", "22:00#07:00"));
            dps.put("108", encode("breakPoint", 1));
            dps.put("111", encode("volume", 60));
            dps.put("117", encode("ledSwitch", 1));
            dps.put("118", encode("remindMapSave", "none"));
            dps.put("122", encode("currentMapId", current.id));
            dps.put("126", encode("saveMap", "off"));
            dps.put("127", voice(new JSONObject(Collections.singletonMap("audioId", 1))));
            dps.put("128", encode("yCleanMode", 1));
            dps.put("129", encode("childLockSwitch", 1));
            dps.put("130", encode("carpetCleanMode", 1));
            dps.put("150", encode("ragStatus", 0));
            dps.put("151", workStatus("stop"));
            dps.put("152", encode("chargeBaseType", 1));
            dps.put("153", encode("chargeStatus", "charging"));
            dps.put("154", encode("batteryInfo", 100));
            dps.put("155", encode(consumables));
            dps.put("160", work(0, 0));
            Map<String, Object> totals = new LinkedHashMap<>();
            totals.put("cleanArea", 0);
            totals.put("cleanTime", 0);
            totals.put("cleanCount", 0);
            dps.put("162", encode(totals));
            dps.put("199", system(DeviceServices.installed(devId)));
        }

        /** DP 199: the main firmware (v1), the module firmware installed (v2) and the serial number. */
        private String system(String module) {
            Map<String, Object> system = new LinkedHashMap<>();
            system.put("v0", 1);
            system.put("v1", FIRMWARE);
            system.put("v2", module);
            system.put("sn", "SN" + devId);
            return encode(system);
        }

        /** Reports the module firmware an update has installed, as the robot does on restarting. */
        synchronized void installed(String module) {
            set("199", system(module));
        }

        public String getDevId() {
            return devId;
        }

        /** Everything published to this robot, oldest first, each the JSON text of one publish. */
        public synchronized List<String> received() {
            return new ArrayList<>(received);
        }

        public synchronized Map<String, Object> dps() {
            return new LinkedHashMap<>(dps);
        }

        /** The JSON object of one of the robot's data points, e.g. 151 {workMode, status}. */
        public synchronized JSONObject dp(String dpId) {
            return decode(dps.get(dpId));
        }

        void register(IDevListener listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        void unregister(IDevListener listener) {
            listeners.remove(listener);
        }

        void unregisterAll() {
            listeners.clear();
        }

        /**
         * Answers the publish (an error when the robot turns a command down), then merges the published data points,
         * acts on the commands and reports the changed ones to the listeners (on the main looper, as the SDK does).
         * False when the text is not a JSON object or a command was turned down.
         */
        synchronized boolean publish(String json, IResultCallback callback) {
            JSONObject in;
            try {
                in = new JSONObject(json);
            } catch (JSONException e) {
                return false;
            }
            received.add(json);
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                String refused = refusal(key, decode(in.opt(key)));
                if (refused != null) {
                    UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, refused);
                    return false;
                }
            }
            UserCloud.ok(callback::onSuccess);
            Map<String, Object> changed = new LinkedHashMap<>();
            mapChanged = false;
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = in.opt(key);
                dps.put(key, value);
                changed.put(key, value);
                act(key, value, changed);
            }
            report(changed);
            if (mapChanged) send(current.json("map"));
            return true;
        }

        /** Sets data points as the robot itself would (a fault, a battery level...) and reports them. */
        public synchronized void set(String dpId, Object value) {
            dps.put(dpId, value);
            report(Collections.singletonMap(dpId, value));
        }

        private void report(Map<String, Object> changed) {
            if (changed.isEmpty()) return;
            // The cloud turns a reported fault into an alarm message (after this report, outside the robot's lock).
            if (changed.containsKey("197")) MainThread.post(() -> TuyaHomeSdk.getMessageInstance().robotFault(devId, decode(changed.get("197")).optInt("code")));
            String text = new JSONObject(changed).toString();
            for (IDevListener listener : listeners) {
                // A listener unregistered before the report arrives gets nothing, as with the SDK.
                MainThread.post(() -> {
                    if (listeners.contains(listener)) listener.onDpUpdate(devId, text);
                });
            }
        }

        private void put(String dpId, Object value, Map<String, Object> changed) {
            dps.put(dpId, value);
            changed.put(dpId, value);
        }

        /** Sends a message over the sweeper byte channel (a map, a map list). */
        private void send(Map<String, Object> message) {
            byte[] payload = new JSONObject(message).toString().getBytes(StandardCharsets.UTF_8);
            for (ITuyaSweeperByteDataListener listener : CHANNEL) {
                MainThread.post(() -> listener.onSweeperByteData(new SweeperByteData(devId, 1, payload)));
            }
        }

        private String workStatus(String mode) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("workMode", mode);
            map.put("status", mode.startsWith("stop") ? "standby" : "working");
            return encode(map);
        }

        private String workMode() {
            return decode(dps.get("151")).optString("workMode", "stop");
        }

        /** DP 160: the area (m²) and time (minutes) of the clean under way. */
        private static String work(int area, int minutes) {
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("workArea", area);
            work.put("workTime", minutes);
            return encode(work);
        }

        /** One minute of cleaning: the clean's area and time grow and the robot reports them. */
        private synchronized void minute() {
            JSONObject work = dp("160");
            set("160", work(work.optInt("workArea") + AREA_PER_MINUTE, work.optInt("workTime") + 1));
            clock.postDelayed(minute, 60_000);
        }

        /** The saved map with this id, or the current map when it has it; null when the robot holds no such map. */
        private RobotHouse house(int mapId) {
            return current.id == mapId ? current : saved.get(mapId);
        }

        /** Why the robot turns a command down (a part it does not have, a map it does not hold), or null. */
        private String refusal(String dpId, JSONObject value) {
            if ("110".equals(dpId) && !consumables.containsKey(value.optString("resetLifeSpan"))) {
                return "The robot has no part named " + value.optString("resetLifeSpan") + ".";
            }
            String func = value.optString("func");
            if ("122".equals(dpId) && ("setMap".equals(func) || "delMap".equals(func) || "setName".equals(func))
                    && house(value.optInt("currentMapId")) == null) {
                return "The robot has no map " + value.optInt("currentMapId") + ".";
            }
            return null;
        }

        private void act(String dpId, Object raw, Map<String, Object> changed) {
            JSONObject value = decode(raw);
            switch (dpId) {
                case "101":
                    clean(value, changed);
                    break;
                case "102":
                    for (String id : STATE) {
                        if (dps.containsKey(id)) changed.put(id, dps.get(id));
                    }
                    break;
                case "110": {
                    // A reset part starts its life again.
                    String part = value.optString("resetLifeSpan");
                    consumables.put(part, Arrays.asList(((List<?>) consumables.get(part)).get(0), 0));
                    put("155", encode(consumables), changed);
                    break;
                }
                case "113": {
                    RobotHouse house = house(value.optInt("mapId"));
                    if (house != null) house.locations = fields(value);
                    break;
                }
                case "116": {
                    String what = value.optString("getMap");
                    send("mapList".equals(what) ? mapList() : "anyone".equals(what) ? anyone(value.optInt("mapId")) : current.json("map"));
                    break;
                }
                case "119":
                case "120":
                case "121": {
                    RobotHouse house = house(value.optInt("mapId"));
                    if (house == null) break;
                    if ("119".equals(dpId)) house.walls = value.optString("virtualWall");
                    else if ("120".equals(dpId)) house.noGo = value.optString("fbCleanArea");
                    else house.noMop = value.optString("fbMopArea");
                    mapChanged |= house == current;
                    break;
                }
                case "122":
                    maps(value, changed);
                    break;
                case "123": {
                    RobotHouse house = house(value.optInt("mapId"));
                    if (house == null) break;
                    house.customize(Base64.decode(value.optString("customize"), Base64.NO_WRAP));
                    mapChanged |= house == current;
                    break;
                }
                case "124": {
                    RobotHouse house = house(value.optInt("mapId"));
                    String op = value.optString("partOpt");
                    boolean done = house != null && ("cut".equals(op) ? house.cut(value.optInt("areaId"), value.optJSONArray("data"))
                            : "merge".equals(op) ? house.merge(value.optJSONArray("data"))
                            : "name".equals(op) && house.rename(value.optInt("areaId"), value.optInt("name"), value.optString("diyname")));
                    mapChanged |= done && house == current;
                    Map<String, Object> answer = fields(value);
                    answer.put("resp", done ? 0 : 1);
                    put("124", encode(answer), changed);
                    break;
                }
                case "125": {
                    RobotHouse house = house(value.optInt("mapId"));
                    JSONArray order = value.optJSONArray("customizeOrder");
                    if (house == null || order == null) break;
                    house.order.clear();
                    for (int i = 0; i < order.length(); i++) house.order.add(order.optInt(i));
                    mapChanged |= house == current;
                    break;
                }
                case "126":
                    // With saving on, the map in use is kept as a saved map.
                    if ("on".equals(value.optString("saveMap")) && current.id == 1) {
                        save(nextMapId++);
                        mapChanged = true;
                        locations(changed);
                    }
                    break;
                case "127":
                    put("127", voice(hexJson(String.valueOf(raw))), changed);
                    break;
                default:
                    break;
            }
        }

        /** DP 101: the robot's work mode; a clean that ends is filed as a record and added to the totals (DP 162). */
        private void clean(JSONObject value, Map<String, Object> changed) {
            String mode = value.optString("cleanMode");
            String now = workMode();
            String next;
            if ("pause".equals(mode)) {
                next = now.endsWith("_pause") || "stop".equals(now) ? now : now + "_pause";
            } else if ("continue".equals(mode)) {
                next = now.endsWith("_pause") ? now.substring(0, now.length() - 6) : now;
            } else if (mode.isEmpty()) {
                return;
            } else {
                next = mode;
            }
            String cleaning = now.endsWith("_pause") ? now.substring(0, now.length() - 6) : now;
            boolean wasCleaning = CLEANING.contains(cleaning);
            if (wasCleaning && ("stop".equals(next) || "return_dock".equals(next))) {
                JSONObject work = dp("160");
                JSONObject totals = dp("162");
                int area = work.optInt("workArea");
                int minutes = work.optInt("workTime");
                RecordCloud.finish(devId, cleaning, "stop".equals(next) ? "handleStop" : "complete", cleanSource, cleanStart, area, minutes, current.json(null));
                Map<String, Object> sum = new LinkedHashMap<>();
                sum.put("cleanArea", totals.optInt("cleanArea") + area);
                sum.put("cleanTime", totals.optInt("cleanTime") + minutes);
                sum.put("cleanCount", totals.optInt("cleanCount") + 1);
                put("162", encode(sum), changed);
            }
            if (!wasCleaning && CLEANING.contains(next)) {
                cleanStart = System.currentTimeMillis();
                cleanSource = value.optString("source", "app");
                put("160", work(0, 0), changed);
            }
            put("151", workStatus(next), changed);
            put("153", encode("chargeStatus", "stop".equals(next) ? "charging" : "none"), changed);
            clock.removeCallbacks(minute);
            if (CLEANING.contains(next)) clock.postDelayed(minute, 60_000);
        }

        /** DP 122: save, choose, create, delete and rename maps; the answer names the map now in use. */
        private void maps(JSONObject value, Map<String, Object> changed) {
            String func = value.optString("func");
            int id = value.optInt("currentMapId");
            RobotHouse before = current;
            switch (func) {
                case "saveMap":
                    // Into the saved map named, or (the unsaved map's id 1) as a new one.
                    save(saved.containsKey(id) ? id : nextMapId++);
                    break;
                case "setMap":
                    current = house(id);
                    break;
                case "createMap":
                case "fastMap":
                    current = RobotHouse.explored(1);
                    break;
                case "delMap":
                    saved.remove(id);
                    if (current.id == id) current = current.copy(1);
                    break;
                case "setName":
                    house(id).name = value.optString("name");
                    mapChanged |= id == current.id;
                    break;
                default:
                    break;
            }
            Map<String, Object> answer = fields(value);
            answer.put("currentMapId", current.id);
            put("122", encode(answer), changed);
            if (current != before) {
                mapChanged = true;
                locations(changed);
            }
        }

        private void save(int id) {
            current = current.copy(id);
            saved.put(id, current);
        }

        /** DP 113 again for the map now in use, when it has location zones. */
        private void locations(Map<String, Object> changed) {
            if (current.locations == null) return;
            Map<String, Object> locations = new LinkedHashMap<>(current.locations);
            locations.put("mapId", current.id);
            put("113", encode(locations), changed);
        }

        /** The current map as its file and as the robot's map message. */
        public synchronized byte[] mapPayload() {
            return new JSONObject(current.json("map")).toString().getBytes(StandardCharsets.UTF_8);
        }

        private Map<String, Object> anyone(int mapId) {
            RobotHouse house = house(mapId);
            Map<String, Object> map = house != null ? house.json("anyone") : new LinkedHashMap<>();
            map.put("function", "anyone");
            map.put("haveMap", house != null ? 1 : 0);
            map.put("map_id", mapId);
            return map;
        }

        /** The saved maps, and the map in use while it is not saved. */
        private Map<String, Object> mapList() {
            List<JSONObject> maps = new ArrayList<>();
            if (current.id == 1) maps.add(new JSONObject(current.json(null)));
            for (RobotHouse house : saved.values()) maps.add(new JSONObject(house.json(null)));
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("function", "mapList");
            list.put("maps", new JSONArray(maps));
            return list;
        }
    }

    /** DP 127 (hex of JSON text): the voice pack the robot installed, with the version the cloud lists for it. */
    private static String voice(JSONObject pack) {
        Map<String, Object> voice = fields(pack);
        voice.put("status", "finish");
        voice.put("ver", VoiceCloud.version(pack.optInt("audioId")));
        return hex(new JSONObject(voice).toString());
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    /** The JSON object in a hex data-point value (DP 127), or an empty one. */
    private static JSONObject hexJson(String hex) {
        byte[] text = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < text.length; i++) text[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        } catch (RuntimeException e) {
            return new JSONObject();
        }
        return parse(new String(text, StandardCharsets.UTF_8));
    }

    private static Map<String, Object> fields(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    /** The robot-vacuum kit's data instance over the robots above. */
    private static final class Sweeper implements ITuyaSweeper {
        @Override
        public void initCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
            MainThread.post(() -> callback.onConfigSuccess("standin-bucket"));
        }

        @Override
        public void updateCloudConfig(String devId, ITuyaCloudConfigCallback callback) {
            initCloudConfig(devId, callback);
        }

        @Override
        public String getCloudFileUrl(String bucket, String path) {
            return "https://files.standin.example/" + bucket + "/" + path;
        }

        @Override
        public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
            SweeperPathBean bean = new SweeperPathBean();
            bean.setMapPath(devId + "/map");
            bean.setRoutePath(devId + "/route");
            MainThread.post(() -> callback.onSuccess(bean));
        }

        /** A file of the robot named by the path's first part: its current map ("/map") or a clean record's map. */
        @Override
        public void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener) {
            String devId = path == null ? "" : path.split("/")[0];
            Robot robot;
            synchronized (RobotCloud.class) {
                robot = ROBOTS.get(devId);
            }
            byte[] data = robot == null ? null : path.endsWith("/map") ? robot.mapPayload() : RecordCloud.file(path);
            if (data == null) {
                MainThread.post(() -> listener.onFailure(404, "No such file."));
                return;
            }
            MainThread.post(() -> listener.onSweeperByteData(data));
        }

        @Override
        public void getSweeperHistoryData(String devId, int limit, int offset, ITuyaResultCallback<SweeperHistory> callback) {
            SweeperHistory history = RecordCloud.page(devId, offset, limit);
            MainThread.post(() -> callback.onSuccess(history));
        }

        @Override
        public void startConnectSweeperByteDataChannel(ITuyaSweeperByteDataListener listener) {
            if (!CHANNEL.contains(listener)) CHANNEL.add(listener);
        }

        @Override
        public void stopConnectSweeperByteDataChannel() {
            CHANNEL.clear();
        }
    }
}
