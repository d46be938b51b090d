/*
 * Wraps device control requests so each one runs as a LifeTask tied to the page passed to with().
 * A typical call asks impl for a LifeTask bound to lifePage and the caller's callback, gives it a
 * tag, registers the request with the async helper from getFactory(), and then starts it through
 * impl.execute or task.run(). Some methods instead hand this wrapper to DeviceControlFacade, and
 * others call impl directly. setImpl and with must run before any task-creating method, because
 * impl and lifePage are read on every such call. Paged detail and map fetches call themselves
 * again and gather rows until the server stops returning data.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.text.TextUtils;

import com.brivinor.lib.base.life.LifeOwner;
import com.brivinor.lib.livi.base.entity.keep.CleanRecordBean;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.List;
import java.util.Map;

import app.api.RobotApiHelper;
import app.api.DeviceControlFacade;
import app.api.LifeTask;
import app.api.DeviceControlApi;

import app.callback.ResultCallback;

import app.upgrade.UpgradeInfo;

import app.session3.DeviceManager;
import app.device2.DeviceBean2;

import app.bean.KeyValueBean;
import app.bean.SweeperHistory2;
import app.bean.SweeperHistoryBean2;
import app.bean.KeyValue;

/**
 * Both fields are shared by every request. Tasks created before with() is called are bound to a
 * null lifePage.
 */
public class DeviceControlApiWrapper implements DeviceControlApi {

    private LifeOwner lifePage;
    private DeviceControlApiImpl impl;

    /**
     * Package-private, so instances are created inside this package and then wired with setImpl
     * and with.
     */
    DeviceControlApiWrapper() {
    }


    /**
     * Looked up on every call rather than cached, so each request goes through whatever
     * getInstance() returns at that moment.
     */
    private TuyaDeviceApi getFactory() {
        return TuyaDeviceApi.getInstance();
    }

    // // // ❍ API ❍ // // //

    @Override
    public void addSweeperByteDataListener() {
        // Handled entirely by the facade, which receives this wrapper so it can reach impl and
        // lifePage.
        DeviceControlFacade.prepareDeviceControl(this);
    }

    /**
     * 设置自动升级状态
     *
     * @param status   状态
     * @param callback 回调
     */
    @Override
    public LifeTask changeAutoUpgradeSwitchState(int status, ResultCallback<Boolean> callback) {
        // The pattern used below is create, tag, register with getFactory(), then execute. The
        // request is registered on the task before impl.execute starts it.
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("设置自动升级状态");
        getFactory().changeAutoUpgradeStateAsync(impl, status, task);
        impl.execute(task);
        return task;
    }

    /**
     * 删除一条或多条历史记录（A5）
     *
     * @param id       id
     * @param status   列表
     * @param callback 回调
     */
    public LifeTask deleteCleanRecords(String id, List<String> status, ResultCallback<Boolean> callback) {
        // Unlike the auto-upgrade calls, impl is not passed to the factory here; only the record
        // id and the list are.
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("删除一条或多条历史记录（A5）");
        getFactory().deleteCleanRecordsAsync(id, status, task);
        impl.execute(task);
        return task;
    }

    /**
     * Only forwards to the facade's stopDeviceControl; this wrapper's own state is left as it is.
     */
    @Override
    public void destoryOta() {
        DeviceControlFacade.stopDeviceControl(this);
    }

    /**
     * 指令控制
     *
     * @param dpCode   控制的dpid
     * @param value    控制的值
     * @param s        s
     * @param callback 回调
     */
    @Override
    public LifeTask deviceControl(String dpCode, Object value, boolean s, ResultCallback<Boolean> callback) {
        // The flag s is copied onto the task before the task starts, so it is already set when the
        // request runs.
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setEnabled(s);
        task.setTag("控制设备-dp-v");
        getFactory().publishDpWithImplAsync(impl, dpCode, value, task);
        impl.execute(task);
        return task;
    }

    /**
     * 指令控制
     *
     * @param paramMap 控制参数
     * @param callback 回调
     */
    @Override
    public LifeTask deviceControl(Map paramMap, ResultCallback callback) {
        // This overload does not build a task here; the facade builds and returns it.
        return DeviceControlFacade.sendDeviceMap(this, paramMap, callback);
    }


    /**
     * 指令控制
     *
     * @param paramMap 控制参数
     * @param s        s
     * @param callback 回调
     */
    @Override
    public LifeTask deviceControl(Map<String, Object> paramMap, boolean s, ResultCallback<Boolean> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setEnabled(s);
        task.setTag("控制设备-map");
        getFactory().publishDpMapAsync(impl, paramMap, task);
        impl.execute(task);
        return task;
    }


    /**
     * 指令控制
     *
     * @param param    param
     * @param callback 回调
     */
    @Override
    public LifeTask deviceControl(KeyValueBean param, ResultCallback callback) {
        return DeviceControlFacade.controlDevice(this, param, callback);
    }

    /**
     * 指令控制
     *
     * @param param    控制参数
     * @param s        s
     * @param callback 回调
     */
    @Override
    public LifeTask deviceControl(KeyValueBean param, boolean s, ResultCallback<Boolean> callback) {
        // Splits the bean into key and value and reuses the dpCode overload, so the flag and tag
        // are set the same way.
        return deviceControl(param.getKey(), param.getValue(), s, callback);
    }

    @Override
    public void deviceControl(KeyValueBean param) {
        // Runs on impl without a LifeTask, so nothing is returned and the call is not tied to the
        // page.
        impl.deviceControl(param);
    }

    /**
     * SDK -> 硬件控制
     *
     * @param devId 设备id
     * @param dps   dps
     * @param value value
     */
    @Override
    public void deviceControlWithoutUi(String devId, String dps, Object value) {
        impl.deviceControlWithoutUi(devId, dps, value);
    }

    /**
     * 获取自动升级状态
     *
     * @param callback 回调
     */
    @Override
    public LifeTask getAutoUpgradeSwitchState(ResultCallback<Integer> callback) {
        // The callback is typed Integer because the state comes back as a number, matching the int
        // accepted by changeAutoUpgradeSwitchState.
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("获取自动升级状态");
        getFactory().fetchAutoUpgradeStateAsync(impl, task);
        impl.execute(task);
        return task;
    }

    /**
     * 获取历史清扫记录（A5）
     *
     * @param index    分页索引
     * @param size     分页大小
     * @param callback 回调
     */
    public LifeTask getCleanRecord(String id, int index, int size, ResultCallback<CleanRecordBean> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("获取历史清扫记录（A5）");
        // The time window is fixed from 0 to the current clock, so the server is asked for every
        // record up to now and only index and size limit the result.
        getFactory().queryCleanRecordsAsync(id, index, size, 0L, System.currentTimeMillis(), task);
        impl.execute(task);
        return task;
    }

    /**
     * 获取清扫历史记录详细信息（A5）
     *
     * @param recordId        记录id
     * @param limit           每次获取的数量
     * @param startRow        起始行
     * @param callback        回调
     * @param accumulatedData 分页积累的数据
     */
    @Override
    public LifeTask getCleanRecordDetails(String recordId, int limit, String startRow, TransferDataBean accumulatedData, ResultCallback<TransferDataBean> callback) {
        // Wraps the caller's callback so that the pages are gathered before the caller hears
        // anything. On the first page accumulatedData is null, so that page's own object becomes
        // the result. Later pages append their rows to it. Example: page one holds 3 rows with
        // hasNext true, and page two holds 2 rows with hasNext false. The method recurses once
        // with page one's startRow, and the caller gets one bean holding 5 rows.
        ResultCallback<TransferDataBean> callback2 = new ResultCallback<TransferDataBean>() {
            @Override
            public void onResult(int code, String msg, TransferDataBean transferDataBean) {
                if (code == 0 && transferDataBean != null) {
                    TransferDataBean result = accumulatedData;
                    if (result == null) {
                        result = transferDataBean;
                    } else {
                        if (transferDataBean.getDataList() != null && transferDataBean.getDataList().size() > 0) {
                            result.getDataList().addAll(transferDataBean.getDataList());
                        }
                    }
                    // Recursion continues only while the server reports more data and the latest
                    // page is non-empty. An empty page ends the loop even if hasNext is true.
                    if (transferDataBean.isHasNext() && transferDataBean.getDataList() != null && transferDataBean.getDataList().size() > 0) {
                        getCleanRecordDetails(recordId, limit, transferDataBean.getStartRow(), result, callback);
                    } else {
                        callback.onResult(code, msg, result);
                    }
                } else {
                    // Any failure, including one on a later page, drops the rows gathered so far
                    // and reports null with the failing code.
                    callback.onResult(code, msg, null);
                }
            }
        };
        LifeTask task = impl.createLifeRun(lifePage, callback2);
        task.setTag("获取历史清扫记录详情（A5）");
        getFactory().queryTransferDataAsync(recordId, limit, startRow, task);
        impl.execute(task);
        return task;
    }

    /**
     * 获取云端文件地址
     *
     * @param devId  设备id
     * @param fileId 文件id
     */
    @Override
    public String getCloudFileUrl(String devId, String fileId) {
        return impl.getCloudFileUrl(devId, fileId);
    }

    /**
     * Exposes impl through the interface type only; callers that need its concrete methods must
     * use setImpl's type.
     */
    public DeviceControlApi getImpl() {
        return impl;
    }


    public void getLaterSweeperData(DeviceBean2 devInfo, ResultCallback<SweeperHistoryBean2> callback) {
        impl.getLaterSweeperData(devInfo, callback);
    }

    /**
     * 获取最新的地图绘制数据
     */
    @Override
    public LifeTask getLatestTransferData(String startRow, TransferDataBean accumulatedData) {
        // Read once per page, so each recursive call asks the server about the device that is
        // selected at that moment.
        String devId = DeviceManager.getInstance().getControlledDeviceId();
        ResultCallback<TransferDataBean> callback = new ResultCallback<TransferDataBean>() {
            @Override
            public void onResult(int code, String msg, TransferDataBean transferDataBean) {
                // Failures and null pages end the chain silently. There is no caller callback, and
                // nothing is delivered.
                if (code == 0 && transferDataBean != null) {
                    TransferDataBean result = accumulatedData;
                    if (result == null) {
                        result = transferDataBean;
                    } else {
                        if (transferDataBean.getDataList() != null && transferDataBean.getDataList().size() > 0) {
                            result.getDataList().addAll(transferDataBean.getDataList());
                        }
                    }
                    if (transferDataBean.isHasNext() && transferDataBean.getDataList() != null && transferDataBean.getDataList().size() > 0) {
                        getLatestTransferData(transferDataBean.getStartRow(), result);
                    } else {
                        // Checked again after the last page. If the user switched devices while
                        // pages were loading, the gathered data no longer matches the selected
                        // device and is dropped instead of being forwarded.
                        String selectedDevId = DeviceManager.getInstance().getControlledDeviceId();
                        if (TextUtils.equals(selectedDevId, result.getDevId())) {
                            DeviceBean2 deviceInfo = DeviceManager.getInstance().findDevice(selectedDevId);
                            if (deviceInfo != null) {
                                RobotApiHelper.getRobotApi().receivedMapData(deviceInfo, result);
                            }
                        }
                    }
                }
            }
        };
        // With no controlled device nothing is requested and null is returned. The callback built
        // above is never used.
        if (devId == null) {
            return null;
        }
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("获取最后一笔订阅数据");
        getFactory().fetchLatestTransferAsync(devId, startRow, task);
        impl.execute(task);
        return task;
    }

    /**
     * 获取OTA升级信息
     *
     * @param callback 回调
     */
    @Override
    public LifeTask getOtaInfo(ResultCallback<List<UpgradeInfo>> callback) {
        ResultCallback<List<UpgradeInfo>> callback2 = new ResultCallback<List<UpgradeInfo>>() {
            @Override
            public void onResult(int code, String s, List<UpgradeInfo> list) {
                // The list is stored in DeviceManager before the caller sees it. A null list
                // leaves the stored value untouched but is still forwarded.
                if (list != null) DeviceManager.getInstance().setPendingCommands(list);
                callback.onResult(code, s, list);
            }
        };
        LifeTask task = impl.createLifeRun(lifePage, callback2);
        task.setTag("获取固件升级信息");
        getFactory().fetchOtaInfoAsync(impl, task);
        impl.execute(task);
        return task;
    }

    /**
     * 获取数据内容
     *
     * @param devId    devId
     * @param fileName 文件名
     * @param s        开关?
     * @param callback 回调
     */
    @Override
    public LifeTask getSweeperByteData(String devId, String fileName, boolean s, ResultCallback<byte[]> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setEnabled(s);
        task.setTag("获取数据内容");
        getFactory().fetchSweeperByteDataAsync(devId, fileName, task);
        // Started with task.run() rather than impl.execute, as are the other byte-data, path,
        // history and cloud-config calls below.
        task.run();
        return task;
    }

    /**
     * 获取当前清扫数据
     *
     * @param devId    设备id
     * @param callback 回调
     * @return LifeTask
     */
    @Override
    public LifeTask getSweeperCurrentPath(String devId, ResultCallback<KeyValue> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        // Always forced to false here, unlike the overloads that take the flag from the caller.
        task.setEnabled(false);
        task.setTag("获取当前清扫数据");
        getFactory().fetchCurrentPathAsync(devId, task);
        task.run();
        return task;
    }


    /**
     * 获取历史清扫记录
     *
     * @param pageNum  分页
     * @param pageSize 页容量
     * @param callback 回调
     */
    @Override
    public LifeTask getSweeperHistoryData(String devId, int pageNum, int pageSize, ResultCallback callback) {
        // The facade builds this task. The overload below is the one that builds its task here
        // with the caller's flag.
        return DeviceControlFacade.getSweeperHistory(this, devId, pageNum, pageSize, callback);
    }

    /**
     * 获取历史清扫记录
     *
     * @param pageNum  分页
     * @param pageSize 页容量
     * @param callback 回调
     */
    @Override
    public LifeTask getSweeperHistoryData(String devId, int pageNum, int pageSize, boolean s, ResultCallback<SweeperHistory2> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setEnabled(s);
        task.setTag("获取历史清扫记录");
        getFactory().fetchSweeperHistoryAsync(devId, pageNum, pageSize, task);
        task.run();
        return task;
    }

    /**
     * 初始化云存储配置
     */
    @Override
    public LifeTask initCloudConfig(String devId, ResultCallback<String> callback) {
        // 获取成功开启定时器; 获取失败不用处理;
        ResultCallback<String> callback2 = new ResultCallback<String>() {
            @Override
            public void onResult(int code, String s, String s2) {
                // Only a zero code starts impl's timer for this device. The caller's callback runs
                // afterwards in both cases.
                if (code == 0) {
                    impl.startTiming(devId);
                }
                callback.onResult(code, s, s2);
            }
        };
        LifeTask task = impl.createLifeRun(lifePage, callback2);
        task.setTag("初始化云存储配置");
        getFactory().initCloudConfigAsync(devId, task);
        task.run();
        return task;
    }

    /**
     * 初始化ota信息
     */
    @Override
    public void initOta(String devId) {
        // Only forwards to the facade's setDeviceName with the device id; no task is created.
        DeviceControlFacade.setDeviceName(this, devId);
    }

    /**
     * 移除设备
     *
     * @param callback 回调
     */
    @Override
    public LifeTask removeDevice(ResultCallback<Boolean> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("移除设备");
        getFactory().removeDeviceAsync(impl, task);
        impl.execute(task);
        return task;
    }

    @Override
    public void removeSweeperByteDataListener() {
        // Forwards to the facade's initDeviceControl; nothing is removed in this class itself.
        DeviceControlFacade.initDeviceControl(this);
    }

    /**
     * 修改设备名称
     *
     * @param name     名称
     * @param callback 回调
     */
    @Override
    public LifeTask renameDevice(String name, ResultCallback<Boolean> callback) {
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("修改设备名称");
        getFactory().renameDeviceAsync(impl, name, task);
        impl.execute(task);
        return task;
    }

    public void setImpl(DeviceControlApiImpl impl) {
        this.impl = impl;
    }

    @Override
    public void startControlDevice(String devId) {
        // Forwards to the facade's stopDeviceStream with the device id.
        DeviceControlFacade.stopDeviceStream(this, devId);
    }

    @Override
    public void startOta() {
        // Forwards to the facade's clearDeviceCache.
        DeviceControlFacade.clearDeviceCache(this);
    }

    @Override
    public void stopControlDevice() {
        // Forwards to the facade's resetDeviceSession.
        DeviceControlFacade.resetDeviceSession(this);
    }

    /**
     * 订阅设备数据（陀螺仪）
     *
     * @param callback 回调
     */
    public LifeTask subscribeDevice(ResultCallback<Boolean> callback) {
        String devId = DeviceManager.getInstance().getControlledDeviceId();
        // When no device is selected, the caller hears -2 at once, and null is returned instead of
        // a task, so callers must handle a null return.
        if (devId == null) {
            callback.onResult(-2, "devId == null", Boolean.FALSE);
            return null;
        }
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("订阅设备数据（陀螺仪）");
        getFactory().subscribeDeviceAsync(devId, task);
        task.run();
        return task;
    }

    public LifeTask updateCloudConfig(String devId, ResultCallback<String> callback) {
        // The refresh time is recorded before the request starts, so it is updated even if the
        // request later fails.
        DeviceManager.getInstance().setRefreshTimestamp(System.currentTimeMillis());
        LifeTask task = impl.createLifeRun(lifePage, callback);
        task.setTag("更新云存储配置");
        getFactory().updateCloudConfigAsync(devId, task);
        task.run();
        return task;
    }


    public void updateDevice(DeviceBean2 device) {
        // Passed straight to impl, with no task and no callback.
        impl.updateDevice(device);
    }

    // // // ❍ API ❍ // // //

    @Override
    public DeviceControlApi with(LifeOwner page) {
        // Every task created after this is bound to the given page. A null page would fail on
        // createHandler. The method returns this, so a call can be chained as
        // with(page).someRequest(...).
        this.lifePage = page;
        page.createHandler();
        return this;
    }
}
