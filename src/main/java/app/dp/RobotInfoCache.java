package app.dp;

import app.bean.RobotInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * RobotInfo built from a device's stored dps, kept per device id so screens do not rebuild it on
 * every read. The full info and the simple one (battery, mode) are cached apart; remove drops a
 * device's entries, clear all of them.
 */
public class RobotInfoCache {
    private static final RobotInfoCache INSTANCE = new RobotInfoCache();

    private final Map<String, RobotInfo> infos = new HashMap<>();
    private final Map<String, RobotInfo> simpleInfos = new HashMap<>();

    public static RobotInfoCache getInstance() {
        return INSTANCE;
    }

    public synchronized RobotInfo get(String devId) {
        return infos.get(devId);
    }

    public synchronized void put(String devId, RobotInfo info) {
        infos.put(devId, info);
    }

    public synchronized RobotInfo getSimple(String devId) {
        return simpleInfos.get(devId);
    }

    public synchronized void putSimple(String devId, RobotInfo info) {
        simpleInfos.put(devId, info);
    }

    public synchronized void remove(String devId) {
        infos.remove(devId);
        simpleInfos.remove(devId);
    }

    public synchronized void clear() {
        infos.clear();
        simpleInfos.clear();
    }
}
