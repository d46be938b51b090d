/*
 * Contract for per-robot logic keyed by product id or DeviceBean2. It covers model, type and name
 * lookup, turning dps into RobotInfo, battery and dust-bucket checks, timer modes and names,
 * clean-mode and work-mode names, map data intake, and robot-info caches. getImpl returns the
 * implementation for a numeric type, which RobotApiHelper.getDeviceImpl feeds from
 * getType(device).
 */
package app.api;

import android.app.Activity;
import android.content.Context;

import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;
import com.brivinor.lib.livi.base.entity.keep.map.TransferDataBean;

import java.util.Map;

import timer.TimerCallback;
import app.bean.ChoiceItem;
import app.bean.RobotInfo;
import app.bean.SweeperHistory2;
import app.bean.TimeItem;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.device2.DeviceBean2;

public interface RobotApi {
    void checkTimerNext(String id, Context context, TimerCallback callback);

    void toTimerNext(Activity activity, int burstWay, String id, Map<String, Object> data);

    String getModel(DeviceBean2 device);

    int getType(String productId);

    int getType(DeviceBean2 device);

    String getModel(String productId);

    String getModelName(String productId);

    String getModelName(DeviceBean2 device);

    /**
     * The JSON overload returns RequestParams, while the map overload further down applies dps
     * with separate flags for UI update and map notification.
     */
    RequestParams updateDps(DeviceBean2 device, String json);

    RobotInfo getRobotInfo(DeviceBean2 device);

    void clearCache();

    void clearRobotCache();

    /**
     * RobotApiHelper.removeDeviceCache calls this with a single device id.
     */
    void removeRobotCache(String devId);

    RobotApi getImpl(int type);

    Map<String, ModuleInfo> getModules();

    int getBatteryInfo(String mDeviceId, Map<String, Object> dps);

    void setDpData(DeviceBean2 device, Map<String, Object> dps);

    void notifyDeviceData(DeviceBean2 device);

    RobotInfo getSimpleRobotInfo(DeviceBean2 device);

    ChoiceItem[] getTimerModes();

    String getTimerActions(TimeItem item, Map<String, Object> mDps);

    String getTimerMapName(Timer2 timerBean);

    String getWorkModeName(RobotInfo robotInfo);

    Map<String, Object> getTimerDps(String modes);

    void analysisCleanMode(TimerTask2 task);

    void analysisSweeperHistory(SweeperHistory2 history);

    void receivedMapData(DeviceBean2 device, byte[] data);

    void receivedMapData(DeviceBean2 device, TransferDataBean bean);

    boolean haveDustBucket(DeviceBean2 mDevice);

    String getCleanModeName(String mode);


    boolean upgradeAble(DeviceBean2 mDevice);

    void updateDps(DeviceBean2 device, Map<String, Object> dps, boolean updateUI, boolean notifyMap);

    void updateRobotInfo(RobotInfo robot, DeviceBean2 device, String key);
}
