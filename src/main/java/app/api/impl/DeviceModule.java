/*
 * Implements RobotApi mostly with fixed answers. The RobotInfo getters build a new empty RobotInfo
 * per call. Many lookups return null, false, 0 or 3. The cache, update and data-receive methods
 * have empty bodies. Only getModel(device), getModelName(device), getType(device), the timer next
 * and map-name methods, and notifyDeviceData forward to static RobotApiHelper methods with this
 * instance. No state is kept, so results never depend on call order.
 */
package app.api.impl;

import android.app.Activity;
import android.content.Context;

import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

import app.api.RequestParams;
import app.api.RobotApi;
import app.api.RobotApiHelper;
import app.bean.ChoiceItem;
import app.bean.RobotInfo;
import app.bean.SweeperHistory2;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.device2.DeviceBean2;
import timer.TimerCallback;

public class DeviceModule implements RobotApi {
    /**
     * Returns a fresh, empty RobotInfo on each call and never reads the device, so two calls never
     * share an instance.
     */
    @Override
    public RobotInfo getRobotInfo(DeviceBean2 device) {
        return new RobotInfo();
    }

    @Override
    public RobotInfo getSimpleRobotInfo(DeviceBean2 deviceBean2) {
        return new RobotInfo();
    }

    @Override
    public String getModel(DeviceBean2 device) {
        return RobotApiHelper.getModel(this, device);
    }

    /**
     * The String overloads of getModel, getModelName and getCleanModeName return null, so callers
     * must handle null. Only getModel and getModelName have DeviceBean2 overloads, and those go
     * through the helper.
     */
    @Override
    public String getModel(String model) {
        return null;
    }

    @Override
    public String getModelName(String model) {
        return null;
    }

    @Override
    public String getCleanModeName(String model) {
        return null;
    }

    /**
     * Ignores type and returns this instance for every value, so no other RobotApi is selected
     * here.
     */
    @Override
    public RobotApi getImpl(int type) {
        return this;
    }

    @Override
    public void setDpData(DeviceBean2 device, Map<String, Object> dps) {

    }

    @Override
    public String getWorkModeName(RobotInfo robotInfo) {
        return null;
    }

    @Override
    public void updateRobotInfo(RobotInfo robotInfo, DeviceBean2 device, String model) {

    }

    /**
     * Returns null rather than a RequestParams, without reading device or param2.
     */
    @Override
    public RequestParams updateDps(DeviceBean2 device, String param2) {
        return null;
    }

    @Override
    public void updateDps(DeviceBean2 device, Map<String, Object> dps, boolean isLocal, boolean isOther) {
    }

    @Override
    public void receivedMapData(DeviceBean2 device, byte[] data) {

    }

    @Override
    public void receivedMapData(DeviceBean2 device, TransferDataBean data) {

    }

    @Override
    public void checkTimerNext(String devId, Context context, TimerCallback callback) {
        RobotApiHelper.checkTimerNext(this, devId, context, callback);
    }

    @Override
    public void toTimerNext(Activity context, int type, String devId, Map dps) {
        RobotApiHelper.openTimerNext(this, context, type, devId, dps);
    }

    @Override
    public String getTimerMapName(Timer2 timer) {
        return RobotApiHelper.getTimerMapName(this, timer);
    }

    @Override
    public ChoiceItem[] getTimerModes() {
        return null;
    }

    /**
     * getType(device) asks RobotApiHelper.getType2, while getType(String) below returns 3 for
     * every model. The two are not tied together here.
     */
    @Override
    public int getType(DeviceBean2 device) {
        return RobotApiHelper.getType2(this, device);
    }

    @Override
    public int getType(String model) {
        return 3;
    }

    @Override
    public void removeRobotCache(String devId) {

    }

    @Override
    public void clearRobotCache() {

    }

    @Override
    public boolean upgradeAble(DeviceBean2 device) {
        return false;
    }

    @Override
    public boolean haveDustBucket(DeviceBean2 device) {
        return false;
    }

    @Override
    public Map<String, Object> getTimerDps(String devId) {
        return null;
    }

    @Override
    public String getTimerActions(TimeItem item, Map<String, Object> dps) {
        return null;
    }

    @Override
    public void analysisCleanMode(TimerTask2 timerTask) {

    }

    /**
     * Returns 0 for every input. batteryInfo is neither read nor filled.
     */
    @Override
    public int getBatteryInfo(String deviceId, Map<String, Object> batteryInfo) {
        return 0;
    }

    @Override
    public void clearCache() {

    }

    /**
     * Forwards the device to RobotApiHelper.removeDeviceCache, whereas removeRobotCache and
     * clearCache in this class do nothing.
     */
    @Override
    public void notifyDeviceData(DeviceBean2 device) {
        RobotApiHelper.removeDeviceCache(this, device);
    }

    @Override
    public String getModelName(DeviceBean2 device) {
        return RobotApiHelper.getModelName(this, device);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        return null;
    }

    @Override
    public void analysisSweeperHistory(SweeperHistory2 history) {

    }
}
