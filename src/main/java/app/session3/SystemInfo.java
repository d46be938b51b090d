/*
 * Caches device type, protocol version, pids, app start time and the version bean in one lazily
 * created singleton. The getters for device type, protocol version, pids and start time read
 * LiviRoboPrefs on first use and their setters also write there, so those values outlive the
 * process. -1 for the two ints and null for pids mean "not loaded yet". The version bean is read
 * and written through synchronized methods, while the three boolean flags live only in memory and
 * start as false in every process.
 */
package app.session3;

import com.brivinor.lib.livi.base.entity.keep.LiviroboVersionBean;
import com.brivinor.lib.livi.base.entity.keep.PidsBean;

import app.prefs.LiviRoboPrefs;

public class SystemInfo {
    private static volatile SystemInfo instance;
    private int deviceType;
    private volatile LiviroboVersionBean versionBean;
    private long appStartTime;
    private PidsBean pids;
    private boolean updateRequired;
    private int protocolVersion;
    private boolean pidsChecked;

    public boolean isVersionChecked() {
        return this.versionChecked;
    }

    private boolean versionChecked;

    private SystemInfo() {
        // -1 makes getDeviceType and getProtocolVersion read LiviRoboPrefs the first time they are
        // called.
        this.deviceType = -1;
        this.protocolVersion = -1;
    }

    public static SystemInfo getInstance() {
        if (instance == null) {
            synchronized (SystemInfo.class) {
                if (instance == null) {
                    instance = new SystemInfo();
                }
            }
        }
        return instance;
    }

    public boolean isPidsChecked() {
        return this.pidsChecked;
    }

    public synchronized LiviroboVersionBean getVersionBean() {
        return this.versionBean;
    }

    public long getAppStartTime() {
        // Looks in memory, then in prefs, and only then uses the current time. The first call on a
        // fresh install saves that time, so later processes return the same value. A stored 0
        // counts as unset.
        if (this.appStartTime != 0) {
            return this.appStartTime;
        }
        this.appStartTime = LiviRoboPrefs.getInstance().getAppTarget();
        if (this.appStartTime != 0) {
            return this.appStartTime;
        }
        this.appStartTime = System.currentTimeMillis();
        LiviRoboPrefs.getInstance().setAppTarget(this.appStartTime);
        return this.appStartTime;
    }

    public boolean isUpdateRequired() {
        return this.updateRequired;
    }

    public int getDeviceType() {
        if (this.deviceType == -1) {
            // If prefs also holds -1, the read repeats on every call.
            this.deviceType = LiviRoboPrefs.getInstance().getIgnoreDCode();
        }
        return this.deviceType;
    }


    public void setPidsChecked(boolean pidsChecked) {
        this.pidsChecked = pidsChecked;
    }

    public PidsBean getPids() {
        if (this.pids == null) {
            // A null from prefs leaves pids null, so the next call reads prefs again.
            this.pids = LiviRoboPrefs.getInstance().getPids();
        }
        return this.pids;
    }


    public synchronized void setVersionBean(LiviroboVersionBean versionBean) {
        this.versionBean = versionBean;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }

    public int getProtocolVersion() {
        if (this.protocolVersion == -1) {
            // Same lazy load as getDeviceType, from a separate pref key.
            this.protocolVersion = LiviRoboPrefs.getInstance().getIgnoreVCode();
        }
        return this.protocolVersion;
    }

    public void setPids(PidsBean pids) {
        // Memory and prefs are updated together so a later process reads back the same pids.
        this.pids = pids;
        LiviRoboPrefs.getInstance().setPids(pids);
    }

    public void setVersionChecked(boolean checked) {
        this.versionChecked = checked;
    }


    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
        LiviRoboPrefs.getInstance().setIgnoreVCode(protocolVersion);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        LiviRoboPrefs.getInstance().setIgnoreDCode(deviceType);
    }
}
