/*
 * Contract for commanding one device and reading its data; most calls return a LifeTask and report
 * through a ResultCallback. A command can be a KeyValueBean, a device id with a value, or a map of
 * dps, and each form comes with and without a showToast flag. The contract also covers OTA setup
 * and state, sweeper history, current path and cloud byte data, clean-record details and transfer
 * data, and device removal and renaming. A control session is bracketed by startControlDevice and
 * stopControlDevice.
 */
package app.api;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

import app.bean.KeyValue;
import app.bean.KeyValueBean;
import app.bean.SweeperHistory2;
import app.callback.ResultCallback;
import app.upgrade.UpgradeInfo;

public interface DeviceControlApi {
    LifeTask deviceControl(KeyValueBean keyValueBean, ResultCallback<Boolean> resultCallback);

    LifeTask deviceControl(String deviceId, Object control, boolean showToast, ResultCallback<Boolean> resultCallback);

    LifeTask deviceControl(Map<String, Object> deviceDpsMap, ResultCallback<Boolean> resultCallback);

    LifeTask deviceControl(KeyValueBean keyValueBean, boolean showToast, ResultCallback<Boolean> resultCallback);

    LifeTask deviceControl(Map<String, Object> deviceDpsMap, boolean showToast, ResultCallback<Boolean> resultCallback);

    void initOta(String devId);

    LifeTask getOtaInfo(ResultCallback<List<UpgradeInfo>> callback);

    LifeTask getSweeperHistoryData(String devId, int beginTime, int endTime, ResultCallback<SweeperHistory2> resultCallback);

    LifeTask getAutoUpgradeSwitchState(ResultCallback<Integer> resultCallback);

    LifeTask changeAutoUpgradeSwitchState(int status, ResultCallback<Boolean> resultCallback);

    /**
     * Unlike the overloads above, these two return nothing and take no callback, so callers learn
     * nothing of the outcome from them.
     */
    void deviceControl(KeyValueBean keyValueBean);

    void deviceControlWithoutUi(String devId, String code, Object value);

    void startOta();

    void destoryOta();

    LifeTask getSweeperHistoryData(String useDevId, int beginTime, int endTime, boolean showToast, ResultCallback<SweeperHistory2> resultCallback);

    LifeTask getSweeperCurrentPath(String devId, ResultCallback<KeyValue> resultCallback);

    void removeSweeperByteDataListener();

    String getCloudFileUrl(String cloudFilePath, String cloudUrlKey);

    LifeTask getSweeperByteData(String cloudUrl, String cloudKey, boolean showProgress, ResultCallback<byte[]> resultCallback);

    void addSweeperByteDataListener();

    LifeTask removeDevice(ResultCallback<Boolean> resultCallback);

    LifeTask renameDevice( String name, ResultCallback<Boolean> resultCallback);

    void startControlDevice(String devId);

    void stopControlDevice();

    LifeTask getCleanRecordDetails(String devId, int cleanMode, String cloudUrl, TransferDataBean transferDataBean, ResultCallback<TransferDataBean> resultCallback);

    LifeTask getLatestTransferData(String cloudKey, TransferDataBean transferDataBean);

    /**
     * Binds the instance to a LifeOwner; DeviceControlFacade.getDeviceControlApiFor calls this on
     * the registered instance.
     */
    DeviceControlApi with(LifeOwner lifeOwner);

    LifeTask initCloudConfig(String modelCode, ResultCallback<String> callback);
}
