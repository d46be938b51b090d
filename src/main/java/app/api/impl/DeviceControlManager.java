/*
 * Bridges device control, sweeper data, OTA and cloud-file requests to static DeviceControlFacade
 * methods. Each method passes this instance and its own arguments straight through, and returns
 * the facade's LifeTask, String or nothing unchanged. No field is kept here, so any state sits
 * behind the facade. The facade method called is not always the one with the matching name, so
 * follow the call itself to see what runs.
 */
package app.api.impl;

import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

import com.brivinor.lib.base.life.LifeOwner;

import app.api.DeviceControlApi;
import app.api.DeviceControlFacade;
import app.api.LifeTask;
import app.bean.KeyValueBean;
import app.callback.ResultCallback;

/**
 * 设备控制 manager
 */

public class DeviceControlManager implements DeviceControlApi {
    /**
     * Fire-and-forget form: no callback is taken and no task comes back, unlike the deviceControl
     * overloads that take a ResultCallback.
     */
    @Override
    public void deviceControl(KeyValueBean bean) {
        DeviceControlFacade.applyDeviceSetting(this, bean);
    }

    @Override
    public void deviceControlWithoutUi(String deviceId, String code, Object data) {
        DeviceControlFacade.sendDeviceEvent(this, deviceId, code, data);
    }

    /**
     * Adding the byte-data listener calls prepareDeviceControl, while removing it below calls
     * initDeviceControl.
     */
    @Override
    public void addSweeperByteDataListener() {
        DeviceControlFacade.prepareDeviceControl(this);
    }

    @Override
    public void removeSweeperByteDataListener() {
        DeviceControlFacade.initDeviceControl(this);
    }

    /**
     * Delegates to getDeviceLog with only the callback. No device id is passed in from here.
     */
    @Override
    public LifeTask removeDevice(ResultCallback callback) {
        return DeviceControlFacade.getDeviceLog(this, callback);
    }

    @Override
    public LifeTask renameDevice(String name, ResultCallback callback) {
        return DeviceControlFacade.getDeviceOtaInfo(this, name, callback);
    }

    /**
     * initOta hands devId to setDeviceName, and destoryOta below calls stopDeviceControl. startOta
     * takes no id, so this is the only OTA call in this class that forwards one.
     */
    @Override
    public void initOta(String devId) {
        DeviceControlFacade.setDeviceName(this, devId);
    }

    @Override
    public void destoryOta() {
        DeviceControlFacade.stopDeviceControl(this);
    }

    @Override
    public LifeTask getOtaInfo(ResultCallback callback) {
        return DeviceControlFacade.getDeviceFirmware(this, callback);
    }

    @Override
    public LifeTask getAutoUpgradeSwitchState(ResultCallback callback) {
        return DeviceControlFacade.getDeviceInfo(this, callback);
    }

    /**
     * There are two overloads with this name. This one sends messageFlag and requestId to
     * getSweeperHistory, while the one taking playImmediately goes to getSweeperTimeline.
     */
    @Override
    public LifeTask getSweeperHistoryData(String deviceId, int messageFlag, int requestId, ResultCallback callback) {
        return DeviceControlFacade.getSweeperHistory(this, deviceId, messageFlag, requestId, callback);
    }

    /**
     * receiveSilently is passed through untouched to renameDeviceProperty, together with cmd and
     * deviceId.
     */
    @Override
    public LifeTask getSweeperByteData(String cmd, String deviceId, boolean receiveSilently, ResultCallback callback) {
        return DeviceControlFacade.renameDeviceProperty(this, cmd, deviceId, receiveSilently, callback);
    }

    /**
     * Starting control of a device calls stopDeviceStream with its id, and stopControlDevice calls
     * resetDeviceSession. The id is given only on start.
     */
    @Override
    public void startControlDevice(String deviceId) {
        DeviceControlFacade.stopDeviceStream(this, deviceId);
    }

    @Override
    public void stopControlDevice() {
        DeviceControlFacade.resetDeviceSession(this);
    }

    @Override
    public void startOta() {
        DeviceControlFacade.startOta(this);
    }

    @Override
    public LifeTask getSweeperHistoryData(String deviceId, int dataTypeConfirm, int status, boolean playImmediately, ResultCallback callback) {
        return DeviceControlFacade.getSweeperTimeline(this, deviceId, dataTypeConfirm, status, playImmediately, callback);
    }

    @Override
    public LifeTask initCloudConfig(String deviceId, ResultCallback callback) {
        return DeviceControlFacade.getSweeperCloudFile(this, deviceId, callback);
    }

    /**
     * Synchronous: the facade returns the URL string built from fileUrl and prefix directly, with
     * no task or callback.
     */
    @Override
    public String getCloudFileUrl(String fileUrl, String prefix) {
        return DeviceControlFacade.getDeviceCloudUrl(this, fileUrl, prefix);
    }

    /**
     * Five deviceControl overloads take a KeyValueBean, a Map, or a single key and value, each
     * with or without resetHighLevel. Each reaches a different facade method, so choose the
     * overload by the facade path it needs.
     */
    @Override
    public LifeTask deviceControl(KeyValueBean bean, ResultCallback callback) {
        return DeviceControlFacade.controlDevice(this, bean, callback);
    }

    @Override
    public LifeTask deviceControl(Map map, ResultCallback callback) {
        return DeviceControlFacade.sendDeviceMap(this, map, callback);
    }

    /**
     * resetHighLevel is forwarded as given. The Map overload without it goes to sendDeviceMap
     * instead of updateDeviceState.
     */
    @Override
    public LifeTask deviceControl(Map map, boolean resetHighLevel, ResultCallback callback) {
        return DeviceControlFacade.updateDeviceState(this, map, resetHighLevel, callback);
    }

    @Override
    public LifeTask deviceControl(KeyValueBean data, boolean resetHighLevel, ResultCallback control) {
        return DeviceControlFacade.sendControlCommand(this, data, resetHighLevel, control);
    }

    @Override
    public LifeTask deviceControl(String key, Object value, boolean resetHighLevel, ResultCallback control) {
        return DeviceControlFacade.setDeviceProperty(this, key, value, resetHighLevel, control);
    }

    /**
     * Takes no callback, so the returned task is the only handle on the result.
     */
    @Override
    public LifeTask getLatestTransferData(String cmdName, TransferDataBean transferDataBean) {
        return DeviceControlFacade.pushTransferData(this, cmdName, transferDataBean);
    }

    /**
     * isOpen is an int and is forwarded unchanged to getDeviceStatus. No range check is made here.
     */
    @Override
    public LifeTask changeAutoUpgradeSwitchState(int isOpen, ResultCallback callback) {
        return DeviceControlFacade.getDeviceStatus(this, isOpen, callback);
    }

    @Override
    public LifeTask getCleanRecordDetails(String deviceId, int countryCode, String requestId, TransferDataBean transferDataBean, ResultCallback callback) {
        return DeviceControlFacade.uploadCleanRecord(this, deviceId, countryCode, requestId, transferDataBean, callback);
    }

    /**
     * deviceId is the only input and goes to getDeviceProperty.
     */
    @Override
    public LifeTask getSweeperCurrentPath(String deviceId, ResultCallback callback) {
        return DeviceControlFacade.getDeviceProperty(this, deviceId, callback);
    }

    /**
     * The owner is ignored and this instance is returned, so chained calls reach the same object.
     */
    @Override
    public DeviceControlApi with(LifeOwner owner) {
        return this;
    }
}
