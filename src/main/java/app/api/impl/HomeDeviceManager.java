/*
 * Covers device activation over Bluetooth, AP and network modes, BLE scanning, home data, timers
 * and device removal. Each call is forwarded, with this instance first, to a static
 * DeviceApiHelper method. The return value (a LifeTask, a long or nothing) comes from the helper
 * unchanged, and no field is kept here. The helper called is not always the one whose name matches
 * the method, so follow the call to see what runs.
 */
package app.api.impl;

import android.content.Context;

import java.util.List;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.DeviceApiHelper;
import app.api.HomeApi;
import app.api.LifeTask;
import app.bean.ScanDeviceBean2;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;

/**
 * 添加设备 manager
 */

public class HomeDeviceManager implements HomeApi {
    /**
     * Returns nothing, so the only way this method hands back a result is the callback passed on
     * to sendDeviceCommand.
     */
    @Override
    public void bluetoothActivatorDevice(ScanDeviceBean2 device, String ssid, String password, String country, long homeId, ResultCallback callback) {
        DeviceApiHelper.sendDeviceCommand(this, device, ssid, password, country, homeId, callback);
    }

    /**
     * time and homeId are passed unchanged to addDevice. Unlike apActivatorDevice below, this form
     * also takes a home id.
     */
    @Override
    public LifeTask activatorDevice(Context context, String ssid, String password, int time, long homeId, String country, ResultCallback callback) {
        return DeviceApiHelper.addDevice(this, context, ssid, password, time, homeId, country, callback);
    }

    @Override
    public LifeTask apActivatorDevice(Context context, String ssid, String password, String country, ResultCallback callback) {
        return DeviceApiHelper.activateDevice(this, context, ssid, password, country, callback);
    }

    @Override
    public LifeTask initDevices(boolean isSync, ResultCallback callback) {
        return DeviceApiHelper.setDeviceSync(this, isSync, callback);
    }

    @Override
    public LifeTask getActivatorToken(ResultCallback callback) {
        return DeviceApiHelper.fetchDevice(this, callback);
    }

    /**
     * Takes the home id as a String, while the activation calls take it as a long. It reaches
     * cancelDeviceTask as given.
     */
    @Override
    public void bluetoothStopActivator(String homeId) {
        DeviceApiHelper.cancelDeviceTask(this, homeId);
    }

    @Override
    public void stopLeScan() {
        DeviceApiHelper.stopDeviceScan(this);
    }

    /**
     * startLeScan and stopLeScan call startDeviceScan and stopDeviceScan, and only the start call
     * takes a callback.
     */
    @Override
    public void startLeScan(ResultCallback callback) {
        DeviceApiHelper.startDeviceScan(this, callback);
    }

    /**
     * Adding a timer goes to updateDevice, and updating one goes to addDeviceWithOptions. secret,
     * style and content are forwarded as plain strings without checks here.
     */
    @Override
    public LifeTask addTimer(String homeId, String secret, String style, boolean status, ResultCallback callback) {
        return DeviceApiHelper.updateDevice(this, homeId, secret, style, status, callback);
    }

    @Override
    public LifeTask updateTimer(String homeId, String secret, String style, String content, boolean isOpenSwitch, boolean haveVideo, ResultCallback callback) {
        return DeviceApiHelper.addDeviceWithOptions(this, homeId, secret, style, content, isOpenSwitch, haveVideo, callback);
    }

    @Override
    public LifeTask updateHomeName(long id, String content, ResultCallback callback) {
        return DeviceApiHelper.removeDeviceById(this, id, content, callback);
    }

    @Override
    public LifeTask removeDevice(DeviceBean2 device, ResultCallback callback) {
        return DeviceApiHelper.updateDeviceInfo(this, device, callback);
    }

    @Override
    public void clear() {
        DeviceApiHelper.resetDevice(this);
    }

    @Override
    public void updateDeviceById(String devId) {
        DeviceApiHelper.clearDeviceCache(this, devId);
    }

    @Override
    public LifeTask getSweeperFileList(String devId, ResultCallback callback) {
        return DeviceApiHelper.deleteDevice(this, devId, callback);
    }

    /**
     * The home id returned is whatever getDeviceCount gives as a long. Nothing is cached here, so
     * each call asks the helper again.
     */
    @Override
    public long getHomeId() {
        return DeviceApiHelper.getDeviceCount(this);
    }

    /**
     * logout calls refreshDevices, and clear above calls resetDevice. Neither touches state in
     * this class.
     */
    @Override
    public void logout() {
        DeviceApiHelper.refreshDevices(this);
    }

    @Override
    public LifeTask getHomeDetail(long homeId, boolean isBlockHomeUpdate, ResultCallback callback) {
        return DeviceApiHelper.setDeviceOnline(this, homeId, isBlockHomeUpdate, callback);
    }

    @Override
    public LifeTask updateTimerStatus(String devId, String status, int statusTime, ResultCallback callback) {
        return DeviceApiHelper.bindDeviceWithType(this, devId, status, statusTime, callback);
    }

    @Override
    public LifeTask getTimerList(String volume, ResultCallback callback) {
        return DeviceApiHelper.queryDevice(this, volume, callback);
    }

    /**
     * volumeIds is a raw List handed to renameDevices, and its element type is not checked here.
     */
    @Override
    public LifeTask deleteTimers(List volumeIds, String status, ResultCallback callback) {
        return DeviceApiHelper.renameDevices(this, volumeIds, status, callback);
    }

    @Override
    public LifeTask renameDevice(String newName, String timeZoneId, ResultCallback callback) {
        return DeviceApiHelper.shareDevice(this, newName, timeZoneId, callback);
    }

    /**
     * Ignores the owner and returns this instance.
     */
    @Override
    public HomeApi with(LifeOwner owner) {
        return this;
    }
}
