/*
 * A singleton facade that sends robot API calls to one of two per-type delegates. It resolves a
 * device's type through a pid table built once from the modules/modules.json asset. Each delegate
 * is created lazily through ModuleFactory, with DeviceModule as the fallback, and is kept for
 * reuse. A pid missing from the table yields type 3, for which getImpl returns null, so the
 * forwarding methods fall back to 0, null, an empty string, false or no action. The timer and
 * clean-mode methods only log a fixed message and return an empty value, so callers must first
 * obtain a delegate through getImpl. Helper-backed methods pass this facade to RobotApiHelper,
 * which calls back into getType and getModel.
 */
package com.brivinor.lib.ty.device.api.dptransfer;

import android.app.Activity;
import android.content.Context;

import app.api.RequestParams;
import app.api.RobotApi;
import app.api.RobotApiHelper;
import app.api.impl.DeviceModule;
import app.asset.AssetReader;
import app.bean.ChoiceItem;
import app.bean.RobotInfo;
import app.bean.SweeperHistory2;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.dp.RobotInfoCache;
import app.core2.AppContext;
import app.device2.DeviceBean2;
import app.session3.DeviceManager;
import json.JsonHelper;
import app.log.Logger2;
import app.router2.Module;
import app.router2.ModuleFactory;
import timer.TimerCallback;

import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;
import com.brivinor.lib.livi.base.entity.keep.PidInfoBean;
import com.brivinor.lib.livi.base.entity.keep.PidsBean;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.HashMap;
import java.util.Map;

public class DpTransferImpl implements RobotApi {

    /**
     * Pid-to-ModuleInfo table, filled once by getModules and then shared by getModel, getModelName
     * and getType.
     */
    private volatile Map<String, ModuleInfo> modules;
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed object.
     */
    private volatile static DpTransferImpl instance;
    /**
     * Delegate for type 2, created on first use by getImpl or injected through setA8DpTransfer.
     */
    private RobotApi a8DpTransfer;
    /**
     * Delegate for type 1, created on first use by getImpl or injected through setA5DpTransfer.
     */
    private RobotApi a5DpTransfer;

    /**
     * The first null check avoids taking the lock once the instance exists, and the second stops
     * two racing threads from each creating one.
     */
    public static DpTransferImpl getInstance() {
        if (instance == null) {
            synchronized (DpTransferImpl.class) {
                if (instance == null) {
                    instance = new DpTransferImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by the methods that cannot answer without a concrete delegate. They log this message
     * and then return an empty value.
     */
    private void showImplErr() {
        Logger2.logMessage("请使用get(DeviceBean)");
    }

    public void analysisCleanMode(Timer2 timer) {
        showImplErr();
    }

    @Override
    public void analysisCleanMode(TimerTask2 taskItem) {
        showImplErr();
    }

    @Override
    public void analysisSweeperHistory(SweeperHistory2 historyItem) {
        showImplErr();
    }

    @Override
    public void checkTimerNext(String deviceId, Context context, TimerCallback callback) {
        RobotApiHelper.checkTimerNext(this, deviceId, context, callback);
    }

    @Override
    public void clearCache() {
        // Going through getImpl instead of the fields means both delegates are created here if
        // they do not exist yet.
        getImpl(1).clearCache();
        getImpl(2).clearCache();
    }

    @Override
    public void clearRobotCache() {
        RobotInfoCache.getInstance().clear();
    }

    @Override
    public int getBatteryInfo(String deviceId, Map<String, Object> dps) {
        // A device id unknown to DeviceManager skips the type lookup entirely.
        DeviceBean2 device = DeviceManager.getInstance().findDevice(deviceId);
        RobotApi impl = device == null ? null : getImpl(getType(device));
        // Unknown devices and pids (type 3, getImpl(3) returns null) report 0 here.
        return impl == null ? 0 : impl.getBatteryInfo(deviceId, dps);
    }

    @Override
    public String getCleanModeName(String fanSpeed) {
        showImplErr();
        return "";
    }

    // 类型 1 对应 A5，2 对应 A8
    @Override
    public RobotApi getImpl(int type) {
        // Each branch creates its delegate at most once under the instance lock. If the factory
        // returns null, the DeviceModule fallback is stored, so the factory is not asked again for
        // that type. Any other type, such as the 3 that getType returns for an unknown pid, gets
        // null.
        switch (type) {
            case 2:
                if (a8DpTransfer == null) {
                    synchronized (this) {
                        if (a8DpTransfer == null) {
                            a8DpTransfer = (RobotApi) ModuleFactory.createInstance(Module.LIB_A8
                                    , "A8DpTransferImpl");
                            if (a8DpTransfer == null) {
                                a8DpTransfer = new DeviceModule();
                            }
                        }
                    }
                }
                return a8DpTransfer;
            case 1:
                if (a5DpTransfer == null) {
                    synchronized (this) {
                        if (a5DpTransfer == null) {
                            a5DpTransfer = (RobotApi) ModuleFactory.createInstance(Module.LIB_A5, "A5DpTransferImpl");
                            if (a5DpTransfer == null) {
                                a5DpTransfer = new DeviceModule();
                            }
                        }
                    }
                }
                return a5DpTransfer;
            default:
                return null;
        }
    }

    /**
     * 根据pid获取型号
     *
     * @param pid 产品ID
     * @return 对应的型号，未配置时为A8
     */
    @Override
    public String getModel(String pid) {
        ModuleInfo moduleInfo = getModules().get(pid);
        // Unknown pids default to "A8". getModules also stores "A8" for listed pids that have no
        // model, so this method never returns null unless a ModuleInfo itself holds a null model.
        return moduleInfo != null ? moduleInfo.getModel():"A8";
    }

    @Override
    public String getModel(DeviceBean2 deviceBean) {
        return RobotApiHelper.getModel(this, deviceBean);
    }

    @Override
    public String getModelName(String pid) {
        ModuleInfo moduleInfo = getModules().get(pid);
        return moduleInfo != null ? moduleInfo.getName() : "";
    }

    @Override
    public String getModelName(DeviceBean2 deviceBean) {
        return RobotApiHelper.getModelName(this, deviceBean);
    }

    @Override
    public Map<String, ModuleInfo> getModules() {
        // The asset is read as UTF-8, parsed into PidsBean, and turned into one ModuleInfo per pid
        // key. Any exception, such as a missing asset, bad JSON or a null pids map, is only
        // printed. The map keeps the entries added before the failure and is still stored, so the
        // load is never retried.
        if (modules == null) {
            Map<String, ModuleInfo> map = new HashMap<>();
            try {
                String modulesJson = new String(AssetReader.readAssetBytes(AppContext.getApplication()
                        , "modules/modules.json"), "utf-8");
                PidsBean pidsBean = JsonHelper.json.fromJson(modulesJson, PidsBean.class);
                for (Map.Entry<String, PidInfoBean> entry : pidsBean.getPids()
                        .entrySet()) {
                    String key = entry.getKey();
                    PidInfoBean infoBean = entry.getValue();
                    String model = infoBean.getModel();
                    // A pid entry without a model gets the same "A8" default that getModel uses
                    // for unknown pids.
                    if (model == null) {
                        model = "A8";
                    }
                    ModuleInfo moduleInfo = new ModuleInfo(
                            key,
                            infoBean.getType(),
                            model,
                            infoBean.getModelName(), infoBean.getStyle());
                    map.put(key, moduleInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is assigned only after the loop, so other readers of the volatile field
            // see either null or the complete map.
            modules = map;
        }
        return modules;
    }

    @Override
    public RobotInfo getRobotInfo(DeviceBean2 deviceBean) {
        RobotApi impl = getImpl(getType(deviceBean));
        return impl == null ? null : impl.getRobotInfo(deviceBean);
    }

    @Override
    public RobotInfo getSimpleRobotInfo(DeviceBean2 deviceBean) {
        RobotApi impl = getImpl(getType(deviceBean));
        return impl == null ? null : impl.getSimpleRobotInfo(deviceBean);
    }

    @Override
    public String getTimerActions(TimeItem time, Map<String, Object> timerDps) {
        showImplErr();
        return null;
    }

    @Override
    public Map<String, Object> getTimerDps(String actions) {
        showImplErr();
        return null;
    }

    @Override
    public String getTimerMapName(Timer2 sweeperTimerItem) {
        return RobotApiHelper.getTimerMapName(this, sweeperTimerItem);
    }

    @Override
    public ChoiceItem[] getTimerModes() {
        showImplErr();
        return null;
    }

    @Override
    public int getType(String pid) {
        ModuleInfo moduleInfo = getModules().get(pid);
        // 3 marks an unknown pid. getImpl(3) returns null, which makes the forwarding methods use
        // their fallback values.
        return moduleInfo != null ? moduleInfo.getType() : 3;
    }

    @Override
    public int getType(DeviceBean2 deviceBean) {
        return RobotApiHelper.getType2(this, deviceBean);
    }

    @Override
    public String getWorkModeName(RobotInfo robotInfo) {
        // The type is taken from robotInfo itself, not from a pid lookup. robotInfo must therefore
        // be non-null.
        RobotApi impl = getImpl(robotInfo.getType());
        return impl == null ? "" : impl.getWorkModeName(robotInfo);
    }

    @Override
    public boolean haveDustBucket(DeviceBean2 bean) {
        RobotApi impl = getImpl(getType(bean));
        return impl != null && impl.haveDustBucket(bean);
    }

    @Override
    public void notifyDeviceData(DeviceBean2 deviceBean) {
        // Data notifications only clear the cached device data through the helper and are not
        // forwarded to a delegate.
        RobotApiHelper.removeDeviceCache(this, deviceBean);
    }

    @Override
    public void receivedMapData(DeviceBean2 deviceBean, TransferDataBean transferDataBean) {
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            impl.receivedMapData(deviceBean, transferDataBean);
        }
    }

    @Override
    public void receivedMapData(DeviceBean2 deviceBean, byte[] data) {
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            impl.receivedMapData(deviceBean, data);
        }
    }

    @Override
    public void removeRobotCache(String deviceId) {
        RobotInfoCache.getInstance().remove(deviceId);
    }

    /**
     * Replaces the delegate directly and bypasses the factory. Because the field is then non-null,
     * getImpl(1) returns the injected object.
     */
    public void setA5DpTransfer(RobotApi a5DpTransfer) {
        this.a5DpTransfer = a5DpTransfer;
    }

    public void setA8DpTransfer(RobotApi a8DpTransfer) {
        this.a8DpTransfer = a8DpTransfer;
    }

    @Override
    public void setDpData(DeviceBean2 deviceBean, Map<String, Object> dps) {
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            impl.setDpData(deviceBean, dps);
        }
    }

    @Override
    public void toTimerNext(Activity activity, int requestCode, String timerId, Map dpData) {
        RobotApiHelper.openTimerNext(this, activity, requestCode, timerId, dpData);
    }

    @Override
    public RequestParams updateDps(DeviceBean2 deviceBean, String dataJson) {
        // Returns null when the device's type has no delegate.
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            return impl.updateDps(deviceBean, dataJson);
        }
        return null;
    }

    @Override
    public void updateDps(DeviceBean2 deviceBean, Map<String, Object> data, boolean autoWordMode, boolean cleanRoom) {
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            impl.updateDps(deviceBean, data, autoWordMode, cleanRoom);
        }
    }

    @Override
    public void updateRobotInfo(RobotInfo robotInfo, DeviceBean2 deviceBean, String deviceId) {
        RobotApi impl = getImpl(getType(deviceBean));
        if (impl != null) {
            impl.updateRobotInfo(robotInfo, deviceBean, deviceId);
        }
    }

    @Override
    public boolean upgradeAble(DeviceBean2 deviceBean) {
        RobotApi impl = getImpl(getType(deviceBean));
        return impl != null && impl.upgradeAble(deviceBean);
    }
}
