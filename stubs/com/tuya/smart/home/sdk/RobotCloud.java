/*
 * Stand-in for the robots behind the vendor IoT SDK (device data points, the robot-vacuum kit's map files and byte
 * channel). Not the vendor's code: written for this build from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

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

import net.jpountz.lz4.LZ4Factory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The robots of the stand-in cloud, one per device id. A robot keeps its data points (each value, as on the real
 * robot, the Base64 text of a small JSON object), answers published data points by merging them, acting on the
 * commands it knows and reporting what changed to its device listeners, keeps a log of what it received, and holds a
 * small house of four rooms that it sends over the byte channel when asked (DP 116) and serves as its current map
 * file.
 */
public final class RobotCloud {
    static final int MAP_ID = 1;
    static final int WIDTH = 40;
    static final int HEIGHT = 30;
    /** Cell values: 0 unknown, 1 wall, 2 floor outside rooms, 3.. rooms. */
    static final int[][] ROOMS = {{3, 1, 1, 19, 14}, {4, 20, 1, 38, 14}, {5, 1, 15, 19, 28}, {6, 20, 15, 38, 28}};
    static final String[] ROOM_NAMES = {"Living room", "Kitchen", "Bedroom", "Study"};
    /** The robot's main firmware (DP 199 v1). */
    static final String FIRMWARE = "1.8.0";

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
            return new JSONObject(new String(Base64.decode(String.valueOf(value), Base64.NO_WRAP), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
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
        /** Consumables as DP 155 reports them: part -> [life, used] (hours). */
        private final Map<String, Object> consumables = new LinkedHashMap<>();

        {
            consumables.put("sideBrush", java.util.Arrays.asList(150, 30));
            consumables.put("rollingBrush", java.util.Arrays.asList(300, 30));
            consumables.put("hepa", java.util.Arrays.asList(150, 30));
            consumables.put("sensor", java.util.Arrays.asList(30, 10));
        }
        /** Room names the app has set (DP 124 partOpt "name"), by room id. */
        private final Map<Integer, String> roomNames = new HashMap<>();

        Robot(String devId) {
            this.devId = devId;
            dps.put("151", workStatus("stop"));
            dps.put("153", encode("chargeStatus", "charging"));
            dps.put("154", encode("batteryInfo", 100));
            dps.put("150", encode("ragStatus", 0));
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("workArea", 0);
            work.put("workTime", 0);
            dps.put("160", encode(work));
            Map<String, Object> system = new LinkedHashMap<>();
            system.put("v0", 1);
            system.put("v1", FIRMWARE);
            system.put("v2", DeviceServices.FIRMWARE);
            system.put("sn", "SN" + devId);
            dps.put("199", encode(system));
            dps.put("155", encode(consumables));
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
         * Merges the published data points, acts on the commands and reports the changed ones to the listeners (on
         * the main looper, as the SDK does). False when the text is not a JSON object.
         */
        synchronized boolean publish(String json) {
            JSONObject in;
            try {
                in = new JSONObject(json);
            } catch (JSONException e) {
                return false;
            }
            received.add(json);
            Map<String, Object> changed = new LinkedHashMap<>();
            for (Iterator<String> it = in.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = in.opt(key);
                dps.put(key, value);
                changed.put(key, value);
                act(key, decode(value), changed);
            }
            report(changed);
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

        private String workStatus(String mode) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("workMode", mode);
            map.put("status", mode.startsWith("stop") ? "standby" : "working");
            return encode(map);
        }

        private String workMode() {
            return decode(dps.get("151")).optString("workMode", "stop");
        }

        private void act(String dpId, JSONObject value, Map<String, Object> changed) {
            switch (dpId) {
                case "101": {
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
                    if (!"stop".equals(cleaning) && !"return_dock".equals(cleaning) && ("stop".equals(next) || "return_dock".equals(next))) {
                        RecordCloud.finish(devId, cleaning, "stop".equals(next) ? "handleStop" : "complete");
                    }
                    dps.put("151", workStatus(next));
                    changed.put("151", dps.get("151"));
                    String charge = "return_dock".equals(next) ? "none" : "stop".equals(next) ? "charging" : "none";
                    dps.put("153", encode("chargeStatus", charge));
                    changed.put("153", dps.get("153"));
                    break;
                }
                case "102":
                    for (String id : new String[]{"150", "151", "153", "154", "160", "199"}) {
                        changed.put(id, dps.get(id));
                    }
                    break;
                case "110": {
                    // A reset part starts its life again.
                    String part = value.optString("resetLifeSpan");
                    Object life = consumables.get(part);
                    if (life instanceof List) {
                        consumables.put(part, java.util.Arrays.asList(((List<?>) life).get(0), 0));
                        dps.put("155", encode(consumables));
                        changed.put("155", dps.get("155"));
                    }
                    break;
                }
                case "116": {
                    String what = value.optString("getMap");
                    byte[] payload = "mapList".equals(what) ? mapListPayload()
                            : "anyone".equals(what) ? anyonePayload(value.optInt("mapId", MAP_ID)) : mapPayload();
                    for (ITuyaSweeperByteDataListener listener : CHANNEL) {
                        MainThread.post(() -> listener.onSweeperByteData(new SweeperByteData(devId, 1, payload)));
                    }
                    break;
                }
                case "124":
                    if ("name".equals(value.optString("partOpt"))) {
                        roomNames.put(value.optInt("areaId"), value.optString("diyname"));
                    }
                    break;
                default:
                    break;
            }
        }

        /** The house as a complete map message (version 1: the path is little-endian shorts). */
        public byte[] mapPayload() {
            return message(mapJson("map")).getBytes(StandardCharsets.UTF_8);
        }

        byte[] anyonePayload(int mapId) {
            Map<String, Object> map = mapJson("anyone");
            map.put("haveMap", mapId == MAP_ID ? 1 : 0);
            map.put("map_id", mapId);
            return message(map).getBytes(StandardCharsets.UTF_8);
        }

        byte[] mapListPayload() {
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("function", "mapList");
            Map<String, Object> one = mapJson(null);
            one.remove("function");
            list.put("maps", new JSONArray(Collections.singletonList(new JSONObject(one))));
            return message(list).getBytes(StandardCharsets.UTF_8);
        }

        private static String message(Map<String, Object> map) {
            return new JSONObject(map).toString();
        }

        private Map<String, Object> mapJson(String function) {
            byte[] pix = new byte[WIDTH * HEIGHT];
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    boolean edge = x == 0 || y == 0 || x == WIDTH - 1 || y == HEIGHT - 1;
                    pix[y * WIDTH + x] = (byte) (edge ? 1 : 2);
                }
            }
            List<JSONObject> rooms = new ArrayList<>();
            for (int i = 0; i < ROOMS.length; i++) {
                int[] r = ROOMS[i];
                for (int y = r[2]; y < r[4]; y++) {
                    for (int x = r[1]; x < r[3]; x++) {
                        pix[y * WIDTH + x] = (byte) r[0];
                    }
                }
                Map<String, Object> room = new LinkedHashMap<>();
                room.put("id", r[0]);
                room.put("name", i);
                room.put("diyname", roomNames.containsKey(r[0]) ? roomNames.get(r[0]) : ROOM_NAMES[i]);
                room.put("fan", 0);
                room.put("spray", 0);
                room.put("order", i + 1);
                rooms.add(new JSONObject(room));
            }
            short[] path = {-10, -8, -5, -8, 0, -8, 5, -8, 5, 0};
            ByteBuffer points = ByteBuffer.allocate(path.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            for (short s : path) points.putShort(s);

            Map<String, Object> map = new LinkedHashMap<>();
            if (function != null) map.put("function", function);
            map.put("map_type", "complete");
            map.put("version", 1);
            map.put("map_id", MAP_ID);
            map.put("name", "Home");
            map.put("map_width", WIDTH);
            map.put("map_height", HEIGHT);
            map.put("map_resolution", 5);
            map.put("map_ox", -WIDTH / 2);
            map.put("map_oy", -HEIGHT / 2);
            map.put("charge_x", 0);
            map.put("charge_y", 12);
            map.put("charge_angle", 100);
            map.put("pix", lz4Base64(pix));
            map.put("point", lz4Base64(points.array()));
            map.put("roomInfo", new JSONArray(rooms));
            return map;
        }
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

        /** The current map file of the robot named by the path's first part. */
        @Override
        public void getSweeperByteData(String bucket, String path, ITuyaByteDataListener listener) {
            String devId = path == null ? "" : path.split("/")[0];
            Robot robot;
            synchronized (RobotCloud.class) {
                robot = ROBOTS.get(devId);
            }
            if (robot == null || !path.endsWith("/map")) {
                MainThread.post(() -> listener.onFailure(404, "No such file."));
                return;
            }
            byte[] data = robot.mapPayload();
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
