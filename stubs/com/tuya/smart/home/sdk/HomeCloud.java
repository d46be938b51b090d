/*
 * Stand-in for the vendor IoT SDK's home and device side of the cloud (home manager, home, device, data,
 * activator, Bluetooth scan, sharing). Not the vendor's code: written for this build from the app's own
 * calls only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Homes per user, the robots in each home and the robots shared with other users, in memory for
 * the process. Pairing: a token names a home of the current user; a robot waiting to be paired is
 * always at hand (of the product the system property robot.product.id names, else
 * ROBOT_PRODUCT_ID), and starting an activator with a valid token and a network name adds a new
 * robot to that home and tells the home's listeners (as the vendor's push channel would). A robot
 * given no network name never comes online: either activator fails at its timeout with 1006 and the
 * token stays valid. Sharing tells nobody: the receiver sees the robot on its next home fetch.
 * Every answer is posted to the main looper.
 */
public final class HomeCloud implements ITuyaHomeManager {
    static final String ERR_HOME = "HOME_NOT_EXIST";
    static final String ERR_DEVICE = "DEVICE_NOT_EXIST";
    static final String ERR_TOKEN = "TOKEN_INVALID";
    static final String ERR_USER = "USER_NOT_EXISTS";
    /** Product id of the robot that waits to be paired, unless the system property robot.product.id names another. */
    public static final String ROBOT_PRODUCT_ID = "standin-robot-vacuum";

    private static final class Home {
        long id;
        String ownerUid;
        String name;
        double lon;
        double lat;
        String geoName;
        final List<String> rooms = new ArrayList<>();
        final List<String> devIds = new ArrayList<>();
    }

    private final UserCloud users;
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<String, DeviceBean> devices = new HashMap<>();
    private final Map<String, Long> deviceHome = new HashMap<>();
    /** devId -> uids the robot is shared with. */
    private final Map<String, Set<String>> shares = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** devId -> the network name the robot was given when it was paired. */
    private final Map<String, String> networks = new HashMap<>();
    private final List<ITuyaHomeChangeListener> changeListeners = new ArrayList<>();
    private final Map<Long, List<ITuyaHomeStatusListener>> statusListeners = new HashMap<>();
    private final Map<Long, List<ITuyaHomeDeviceStatusListener>> deviceListeners = new HashMap<>();
    private long nextHomeId = 1001;
    private int nextDevice = 1;

    HomeCloud(UserCloud users) {
        this.users = users;
    }

    private String uid(UserCloud.Failure callback) {
        String uid = users.currentUid();
        if (uid == null) {
            users.needLogin(callback);
        }
        return uid;
    }

    private Home ownHome(long homeId, String uid) {
        Home home = homes.get(homeId);
        return home != null && home.ownerUid.equals(uid) ? home : null;
    }

    private static DeviceBean copy(DeviceBean src, boolean shared) {
        DeviceBean dst = new DeviceBean();
        dst.setDevId(src.getDevId());
        dst.setName(src.getName());
        dst.setProductId(src.getProductId());
        dst.setUuid(src.getUuid());
        dst.setMac(src.getMac());
        dst.setLocalKey(src.getLocalKey());
        dst.setCategory(src.getCategory());
        dst.setIsOnline(src.getIsOnline());
        dst.setTime(src.getTime());
        dst.setTimezoneId(src.getTimezoneId());
        dst.setDps(new HashMap<>(src.getDps()));
        dst.setIsShare(shared);
        return dst;
    }

    private HomeBean toBean(Home home, boolean withDevices) {
        HomeBean bean = new HomeBean();
        bean.setHomeId(home.id);
        bean.setName(home.name);
        bean.setLon(home.lon);
        bean.setLat(home.lat);
        bean.setGeoName(home.geoName);
        // Every home is reported with admin true and role 2, since only its owner ever receives it
        // here. The vendor SDK reports the asking member's real role.
        bean.setAdmin(true);
        bean.setRole(2);
        List<RoomBean> rooms = new ArrayList<>();
        for (int i = 0; i < home.rooms.size(); i++) {
            RoomBean room = new RoomBean();
            // Room ids are derived, not stored: home 1001's third room (index 2) gets 100102.
            room.setRoomId(home.id * 100 + i);
            room.setName(home.rooms.get(i));
            rooms.add(room);
        }
        bean.setRooms(rooms);
        if (withDevices) {
            List<DeviceBean> own = new ArrayList<>();
            for (String devId : home.devIds) {
                own.add(copy(devices.get(devId), false));
            }
            List<DeviceBean> shared = new ArrayList<>();
            for (Map.Entry<String, Set<String>> entry : shares.entrySet()) {
                if (entry.getValue().contains(home.ownerUid)) {
                    shared.add(copy(devices.get(entry.getKey()), true));
                }
            }
            bean.setDeviceList(own);
            bean.setSharedDeviceList(shared);
            // No groups exist here: both group lists are always empty.
            bean.setGroupList(new ArrayList<>());
            bean.setSharedGroupList(new ArrayList<>());
        }
        return bean;
    }

    // ---- home manager ----

    @Override
    public synchronized void queryHomeList(ITuyaGetHomeListCallback callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        List<HomeBean> list = new ArrayList<>();
        for (Home home : homes.values()) {
            if (home.ownerUid.equals(uid)) {
                list.add(toBean(home, false));
            }
        }
        UserCloud.ok(() -> callback.onSuccess(list));
    }

    @Override
    public synchronized void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        if (name == null || name.trim().isEmpty()) {
            UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "The home needs a name.");
            return;
        }
        Home home = new Home();
        home.id = nextHomeId++;
        home.ownerUid = uid;
        home.name = name;
        home.lon = lon;
        home.lat = lat;
        home.geoName = geoName;
        if (rooms != null) home.rooms.addAll(rooms);
        homes.put(home.id, home);
        HomeBean bean = toBean(home, true);
        UserCloud.ok(() -> callback.onSuccess(bean));
        for (ITuyaHomeChangeListener listener : new ArrayList<>(changeListeners)) {
            UserCloud.ok(() -> listener.onHomeAdded(home.id));
        }
    }

    @Override
    public synchronized void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        if (!changeListeners.contains(listener)) changeListeners.add(listener);
    }

    @Override
    public synchronized void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        changeListeners.remove(listener);
    }

    // ---- one home ----

    ITuyaHome newHome(long homeId) {
        return new HomeInstance(homeId);
    }

    private static <T> void add(Map<Long, List<T>> map, long homeId, T listener) {
        List<T> list = map.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(homeId, list);
        }
        if (!list.contains(listener)) list.add(listener);
    }

    private static <T> void remove(Map<Long, List<T>> map, long homeId, T listener) {
        List<T> list = map.get(homeId);
        if (list != null) list.remove(listener);
    }

    private static <T> List<T> copyOf(Map<Long, List<T>> map, long homeId) {
        List<T> list = map.get(homeId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Tells the listeners of every home of uid that devId left it. */
    private void announceRemoved(String uid, String devId) {
        for (Home home : homes.values()) {
            if (home.ownerUid.equals(uid)) {
                for (ITuyaHomeStatusListener listener : copyOf(statusListeners, home.id)) {
                    UserCloud.ok(() -> listener.onDeviceRemoved(devId));
                }
            }
        }
    }

    private final class HomeInstance implements ITuyaHome {
        private final long homeId;
        private final List<ITuyaHomeStatusListener> myStatus = new ArrayList<>();
        private final List<ITuyaHomeDeviceStatusListener> myDevice = new ArrayList<>();

        HomeInstance(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            synchronized (HomeCloud.this) {
                String uid = uid(callback::onError);
                if (uid == null) return;
                Home home = ownHome(homeId, uid);
                if (home == null) {
                    UserCloud.fail(callback::onError, ERR_HOME, "The home does not exist.");
                    return;
                }
                HomeBean bean = toBean(home, true);
                UserCloud.ok(() -> callback.onSuccess(bean));
            }
        }

        @Override
        public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
            // No phone-side cache exists here. This reads the same in-memory data as getHomeDetail
            // and fails the same way when no one is signed in or the home is gone.
            getHomeDetail(callback);
        }

        @Override
        public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                String uid = uid(callback::onError);
                if (uid == null) return;
                Home home = ownHome(homeId, uid);
                if (home == null) {
                    UserCloud.fail(callback::onError, ERR_HOME, "The home does not exist.");
                    return;
                }
                home.name = name;
                home.lon = lon;
                home.lat = lat;
                home.geoName = geoName;
                UserCloud.ok(callback::onSuccess);
            }
        }

        @Override
        public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
            synchronized (HomeCloud.this) {
                add(statusListeners, homeId, listener);
                myStatus.add(listener);
            }
        }

        @Override
        public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
            synchronized (HomeCloud.this) {
                remove(statusListeners, homeId, listener);
            }
        }

        @Override
        public void registerHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
            synchronized (HomeCloud.this) {
                add(deviceListeners, homeId, listener);
                myDevice.add(listener);
            }
        }

        @Override
        public void unRegisterHomeDeviceStatusListener(ITuyaHomeDeviceStatusListener listener) {
            synchronized (HomeCloud.this) {
                remove(deviceListeners, homeId, listener);
            }
        }

        @Override
        public void registerProductWarnListener(IWarningMsgListener listener) {
            // The stand-in robots raise no product warnings.
        }

        @Override
        public void unRegisterProductWarnListener(IWarningMsgListener listener) {
        }

        @Override
        public void onDestroy() {
            synchronized (HomeCloud.this) {
                for (ITuyaHomeStatusListener listener : myStatus) remove(statusListeners, homeId, listener);
                for (ITuyaHomeDeviceStatusListener listener : myDevice) remove(deviceListeners, homeId, listener);
                myStatus.clear();
                myDevice.clear();
            }
        }
    }

    // ---- one device ----

    ITuyaDevice newDevice(String devId) {
        return new DeviceInstance(devId);
    }

    /** The owner of a robot and the users it is shared with; empty for an unknown robot. */
    synchronized List<String> usersOf(String devId) {
        List<String> uids = new ArrayList<>();
        Long homeId = deviceHome.get(devId);
        Home home = homeId == null ? null : homes.get(homeId);
        if (home == null) return uids;
        uids.add(home.ownerUid);
        Set<String> set = shares.get(devId);
        if (set != null) uids.addAll(set);
        return uids;
    }

    /** The robot as the cloud holds it, with the asking user's share flag, or null. */
    public synchronized DeviceBean getDeviceBean(String devId) {
        DeviceBean robot = devices.get(devId);
        Set<String> set = shares.get(devId);
        return robot == null ? null : copy(robot, set != null && set.contains(users.currentUid()));
    }

    private final class DeviceInstance implements ITuyaDevice {
        private final String devId;

        DeviceInstance(String devId) {
            this.devId = devId;
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            synchronized (HomeCloud.this) {
                String uid = uid(callback::onError);
                if (uid == null) return;
                Long homeId = deviceHome.get(devId);
                Home home = homeId == null ? null : ownHome(homeId, uid);
                if (home == null) {
                    UserCloud.fail(callback::onError, ERR_DEVICE, "The device does not exist.");
                    return;
                }
                home.devIds.remove(devId);
                deviceHome.remove(devId);
                devices.remove(devId);
                Set<String> receivers = shares.remove(devId);
                UserCloud.ok(callback::onSuccess);
                announceRemoved(uid, devId);
                if (receivers != null) {
                    for (String receiver : receivers) announceRemoved(receiver, devId);
                }
            }
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                String uid = uid(callback::onError);
                if (uid == null) return;
                Long homeId = deviceHome.get(devId);
                if (homeId == null || ownHome(homeId, uid) == null) {
                    UserCloud.fail(callback::onError, ERR_DEVICE, "The device does not exist.");
                    return;
                }
                devices.get(devId).setName(name);
                UserCloud.ok(callback::onSuccess);
                for (ITuyaHomeDeviceStatusListener listener : copyOf(deviceListeners, homeId)) {
                    UserCloud.ok(() -> listener.onDeviceInfoUpdate(devId));
                }
            }
        }

        /** Merges the JSON data points into the robot's and reports them to its home's device listeners. */
        @Override
        public void publishDps(String dps, IResultCallback callback) {
            synchronized (HomeCloud.this) {
                DeviceBean robot = devices.get(devId);
                if (robot == null) {
                    UserCloud.fail(callback::onError, ERR_DEVICE, "The device does not exist.");
                    return;
                }
                try {
                    JSONObject json = new JSONObject(dps);
                    for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // The new values are stored in the held robot before the robot itself is
                        // asked to publish them. The same text is then reported unchanged to the
                        // home's device listeners.
                        robot.getDps().put(key, json.get(key));
                    }
                } catch (JSONException e) {
                    UserCloud.fail(callback::onError, UserCloud.ERR_PARAM, "The data points are not JSON.");
                    return;
                }
                if (!RobotCloud.robot(devId).publish(dps, callback)) return;
                for (ITuyaHomeDeviceStatusListener listener : copyOf(deviceListeners, deviceHome.get(devId))) {
                    UserCloud.ok(() -> listener.onDeviceDpUpdate(devId, dps));
                }
            }
        }

        private com.tuya.smart.sdk.api.IDevListener devListener;

        /** The robot reports its data points to this listener until it is unregistered. */
        @Override
        public void registerDevListener(com.tuya.smart.sdk.api.IDevListener listener) {
            unRegisterDevListener();
            devListener = listener;
            RobotCloud.robot(devId).register(listener);
        }

        @Override
        public void unRegisterDevListener() {
            if (devListener != null) RobotCloud.robot(devId).unregister(devListener);
            devListener = null;
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }

    // ---- pairing ----

    public synchronized void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        String uid = uid(callback::onFailure);
        if (uid == null) return;
        if (ownHome(homeId, uid) == null) {
            UserCloud.fail(callback::onFailure, ERR_HOME, "The home does not exist.");
            return;
        }
        // "tk" followed by 14 hex digits of a random UUID. Each token names one home and is
        // removed by the first pairing that uses it.
        String token = "tk" + UUID.randomUUID().toString().replace("-", "").substring(0, 14);
        tokens.put(token, homeId);
        UserCloud.ok(() -> callback.onSuccess(token));
    }

    /** Takes up the token and adds the waiting robot, on network ssid, to its home; null when the token is unknown or used. */
    private synchronized DeviceBean pair(String token, String uuid, String mac, String ssid) {
        Long homeId = token == null ? null : tokens.remove(token);
        Home home = homeId == null ? null : homes.get(homeId);
        if (home == null) return null;
        // The robot that waited is paired; another one waits from now on.
        waitingUuid = null;
        int n = nextDevice++;
        DeviceBean robot = new DeviceBean();
        // Example: at a millisecond clock ending in 12345678, the third robot paired in this
        // process gets devId sd123456780003.
        robot.setDevId(String.format("sd%08d%04d", System.currentTimeMillis() % 100000000L, n));
        // The product's default name; the app renames a robot whose name starts with it to the model picked.
        robot.setName("YUI S7 " + n);
        robot.setProductId(System.getProperty("robot.product.id", ROBOT_PRODUCT_ID));
        robot.setCategory("sd");
        robot.setUuid(uuid != null ? uuid : UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        // With no MAC given, one is derived from the counter: robot 3 gets 68:57:2d:00:00:03, and
        // robot 300 gets 68:57:2d:00:01:2c.
        robot.setMac(mac != null ? mac : String.format("68:57:2d:00:%02x:%02x", (n >> 8) & 0xff, n & 0xff));
        robot.setLocalKey(UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        // A robot paired here is online at once and stays so; nothing here takes it offline.
        robot.setIsOnline(true);
        robot.setTime(System.currentTimeMillis() / 1000);
        // A robot keeps the time zone of the phone that paired it.
        robot.setTimezoneId(TimeZone.getDefault().getID());
        robot.setDps(RobotCloud.robot(robot.getDevId()).dps());
        devices.put(robot.getDevId(), robot);
        deviceHome.put(robot.getDevId(), home.id);
        networks.put(robot.getDevId(), ssid);
        home.devIds.add(robot.getDevId());
        for (ITuyaHomeStatusListener listener : copyOf(statusListeners, home.id)) {
            UserCloud.ok(() -> listener.onDeviceAdded(robot.getDevId()));
        }
        return robot;
    }

    ITuyaActivator newActivator(ActivatorBuilder builder) {
        return new ITuyaActivator() {
            private boolean stopped;

            @Override
            public void start() {
                stopped = false;
                ITuyaSmartActivatorListener listener = builder.getListener();
                if (builder.getSsid() == null || builder.getSsid().trim().isEmpty()) {
                    // The robot has no network to join, so it never comes online: the activator gives up at its timeout (seconds).
                    if (listener != null) new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (!stopped) listener.onError("1006", "The robot did not come online.");
                    }, builder.getTimeOut() * 1000);
                    return;
                }
                // Pairing happens at once, with no device on the network. The three callbacks
                // below are only queued, so the robot is already in the home even if stop follows.
                DeviceBean robot = pair(builder.getToken(), null, null, builder.getSsid());
                if (listener == null) return;
                if (robot == null) {
                    UserCloud.fail(listener::onError, ERR_TOKEN, "The pairing token is invalid or used.");
                    return;
                }
                UserCloud.ok(() -> {
                    if (!stopped) listener.onStep("device_find", robot.getDevId());
                });
                UserCloud.ok(() -> {
                    if (!stopped) listener.onStep("device_bind_success", copy(robot, false));
                });
                UserCloud.ok(() -> {
                    if (!stopped) listener.onActiveSuccess(copy(robot, false));
                });
            }

            @Override
            public void stop() {
                // Only suppresses callbacks not yet delivered. It does not undo a pairing that has
                // already happened.
                stopped = true;
            }

            @Override
            public void onDestroy() {
                stopped = true;
            }
        };
    }

    /** Uuids whose Bluetooth activation was stopped (each call of newMultiModeActivator gives a new activator). */
    private final Set<String> stoppedActivations = new HashSet<>();

    /** Bluetooth pairing (multi-mode activator) with the same token rule. */
    public final class MultiModeActivator {
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            stoppedActivations.remove(bean.uuid);
            if (bean.ssid == null || bean.ssid.trim().isEmpty()) {
                // As over the hotspot: with no network to join the robot never comes online (timeout in ms).
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // This timeout is taken in milliseconds as given, unlike the hotspot
                    // activator's seconds. stopActivator for the same uuid before it fires keeps
                    // the failure from being reported.
                    if (!stoppedActivations.contains(bean.uuid)) listener.onFailure(1006, "The robot did not come online.", bean.uuid);
                }, bean.timeout);
                return;
            }
            DeviceBean robot = pair(bean.token, bean.uuid, bean.mac, bean.ssid);
            if (robot == null) {
                // A numeric code 1 here, where the hotspot activator reports the string
                // TOKEN_INVALID.
                UserCloud.ok(() -> listener.onFailure(1, "The pairing token is invalid or used.", bean.uuid));
                return;
            }
            DeviceBean answer = copy(robot, false);
            UserCloud.ok(() -> listener.onSuccess(answer));
        }

        public void stopActivator(String uuid) {
            stoppedActivations.add(uuid);
        }
    }

    MultiModeActivator newMultiModeActivator() {
        return new MultiModeActivator();
    }

    /** Uuid of the robot waiting to be paired, which it advertises over Bluetooth. */
    private String waitingUuid;
    private TyBleScanResponse scanning;

    /** Bluetooth scan: the robot waiting to be paired answers once per scan, until the scan is stopped. */
    public synchronized void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
        // The same uuid answers every scan until a pairing clears it, so repeated scans find the
        // same robot.
        if (waitingUuid == null) {
            waitingUuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        scanning = response;
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(waitingUuid);
        bean.setUuid(waitingUuid);
        bean.setName("YUI S7");
        bean.setProductId(System.getProperty("robot.product.id", ROBOT_PRODUCT_ID));
        // The MAC comes from the uuid's first six hex digits: a uuid starting a1b2c3 gives
        // 68:57:2d:a1:b2:c3, with address 68:57:2D:A1:B2:C3. The scan setting is never read, and
        // no Bluetooth radio is used.
        bean.setMac("68:57:2d:" + waitingUuid.substring(0, 2) + ":" + waitingUuid.substring(2, 4) + ":" + waitingUuid.substring(4, 6));
        bean.setAddress(bean.getMac().toUpperCase());
        bean.setConfigType("config_type_wifi");
        bean.setDeviceType(301);
        UserCloud.ok(() -> {
            // Dropped if stopLeScan or a newer scan replaced the response before the post ran.
            if (scanning == response) response.onResult(bean);
        });
    }

    public synchronized void stopLeScan() {
        scanning = null;
    }

    // ---- sharing ----

    public synchronized void addShareWithHomeId(long homeId, String countryCode, String userAccount, List<String> devIds, ITuyaResultCallback<SharedUserInfoBean> callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        if (ownHome(homeId, uid) == null) {
            UserCloud.fail(callback::onError, ERR_HOME, "The home does not exist.");
            return;
        }
        User receiver = users.findUser(countryCode, userAccount);
        if (receiver == null || receiver.getUid().equals(uid)) {
            UserCloud.fail(callback::onError, ERR_USER, "No other user has this account.");
            return;
        }
        for (String devId : devIds) {
            Long devHome = deviceHome.get(devId);
            // Every devId is checked before any is shared, so a single foreign or unknown robot
            // leaves all shares unchanged.
            if (devHome == null || devHome != homeId) {
                UserCloud.fail(callback::onError, ERR_DEVICE, "The device does not exist.");
                return;
            }
        }
        for (String devId : devIds) {
            Set<String> set = shares.get(devId);
            if (set == null) {
                set = new LinkedHashSet<>();
                shares.put(devId, set);
            }
            set.add(receiver.getUid());
        }
        shareReceived(uid, receiver.getUid(), devIds);
        SharedUserInfoBean bean = member(receiver, homeId);
        UserCloud.ok(() -> callback.onSuccess(bean));
    }

    /** The receiver finds a "Device shared" notice in its message centre: "[owner]: robot names". */
    private void shareReceived(String ownerUid, String receiverUid, List<String> devIds) {
        User owner = users.findUid(ownerUid);
        String from = owner == null ? "" : owner.getNickName() != null && !owner.getNickName().isEmpty() ? owner.getNickName() : owner.getUsername();
        StringBuilder names = new StringBuilder();
        for (String devId : devIds) {
            if (names.length() > 0) names.append(", ");
            names.append(devices.get(devId).getName());
        }
        TuyaHomeSdk.getMessageInstance().post(receiverUid, 2, "Device shared", "[" + from + "]: " + names, devIds.get(0));
    }

    private static SharedUserInfoBean member(User user, long homeId) {
        SharedUserInfoBean bean = new SharedUserInfoBean();
        bean.setHomeId(homeId);
        // Derived from the uid's hash code, so one user always gets the same member id. The cast
        // to long before Math.abs keeps even the smallest int hash positive.
        bean.setMemeberId(Math.abs((long) user.getUid().hashCode()));
        bean.setUserName(user.getUsername());
        bean.setRemarkName(user.getNickName());
        bean.setMobile(user.getMobile());
        bean.setIconUrl(user.getHeadPic());
        return bean;
    }

    /** The owner of a robot shared with the current user. */
    public synchronized void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        Set<String> set = shares.get(devId);
        Home home = set != null && set.contains(uid) ? homes.get(deviceHome.get(devId)) : null;
        User owner = home == null ? null : users.findUid(home.ownerUid);
        if (owner == null) {
            UserCloud.fail(callback::onError, ERR_DEVICE, "The device is not shared with you.");
            return;
        }
        SharedUserInfoBean bean = member(owner, home.id);
        UserCloud.ok(() -> callback.onSuccess(bean));
    }

    /** The users an own robot is shared with. */
    public synchronized void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        Long homeId = deviceHome.get(devId);
        if (homeId == null || ownHome(homeId, uid) == null) {
            UserCloud.fail(callback::onError, ERR_DEVICE, "The device does not exist.");
            return;
        }
        List<SharedUserInfoBean> list = new ArrayList<>();
        Set<String> set = shares.get(devId);
        if (set != null) {
            for (String receiver : set) {
                User user = users.findUid(receiver);
                if (user != null) list.add(member(user, homeId));
            }
        }
        UserCloud.ok(() -> callback.onSuccess(list));
    }

    /** The owner stops sharing an own robot with one user (by member id). */
    public synchronized void disableDevShare(String devId, long memberId, IResultCallback callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        Long homeId = deviceHome.get(devId);
        Set<String> set = shares.get(devId);
        if (homeId == null || ownHome(homeId, uid) == null || set == null) {
            UserCloud.fail(callback::onError, ERR_DEVICE, "The device is not shared.");
            return;
        }
        for (String receiver : new ArrayList<>(set)) {
            User user = users.findUid(receiver);
            // The member id is recomputed for each receiver and compared, since no member id is
            // stored.
            if (user != null && member(user, homeId).getMemeberId() == memberId) {
                set.remove(receiver);
                UserCloud.ok(callback::onSuccess);
                announceRemoved(receiver, devId);
                return;
            }
        }
        UserCloud.fail(callback::onError, ERR_USER, "The device is not shared with this user.");
    }

    /** The current user gives back a robot shared with them. */
    public synchronized void removeReceivedDevShare(String devId, IResultCallback callback) {
        String uid = uid(callback::onError);
        if (uid == null) return;
        Set<String> set = shares.get(devId);
        if (set == null || !set.remove(uid)) {
            UserCloud.fail(callback::onError, ERR_DEVICE, "The device is not shared with you.");
            return;
        }
        // An emptied set is dropped, so a later disableDevShare finds the robot not shared at all.
        if (set.isEmpty()) shares.remove(devId);
        UserCloud.ok(callback::onSuccess);
        announceRemoved(uid, devId);
    }
}
