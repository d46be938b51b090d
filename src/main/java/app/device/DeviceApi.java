/*
 * Contract for the robot implementation that DeviceUtils.getRobotApi returns, mixing state queries
 * on a device bean, map and zone handling, parsing of value maps into beans, and many commands
 * that return a KeyValueBean. Callers in these files pass such a bean to the device control API,
 * as DeviceTipNotifier does with clearFaultCode, and read values through the DpAccessor methods
 * inherited here, as ExtendInfo does.
 */
package app.device;

import java.util.List;
import java.util.Map;

import app.api.RobotApi;
import app.bean.CleanMethod;
import app.bean.CleanRecord;
import app.bean.KeyValueBean;
import app.bean.LocationZone;
import app.bean.MapBean;
import app.bean.RobotInfo;
import app.callback.ResultCallback;
import app.device2.DeviceBean2;
import app.map.PaintData;
import pin.PinInfo;
import app.map.SelectZoneInfo;

/**
 * Because this extends DpAccessor, every implementation must also supply the data-point and map
 * readers alongside the robot commands.
 */
public interface DeviceApi extends RobotApi, DpAccessor {
    /**
     * DeviceUtils.isDeviceBusy calls this two-argument form, passing its cleaning flag as the
     * boolean.
     */
    boolean deviceIsRuning(DeviceBean2 deviceBean, boolean z);

    boolean deviceIsRuning(DeviceBean2 deviceBean, boolean z, boolean z2);

    boolean deviceIsPause(DeviceBean2 deviceBean);

    /**
     * Consulted by DeviceUtils.isDeviceBusy only when the caller asks for pin-to checking and the
     * device is not already reported running.
     */
    boolean isPinToing(DeviceBean2 deviceBean);

    boolean setSelectZoneInfo(MapBean mapBean, DeviceBean2 deviceBean, boolean z);

    boolean setPaintInfo(MapBean mapBean, DeviceBean2 deviceBean, boolean z);

    boolean setMapForbiddenInfo(MapBean mapBean, DeviceBean2 deviceBean, boolean z);


    void receivedMapData(DeviceBean2 deviceBean, byte[] bArr, boolean z);


    void historyMapTr(byte[] bArr, ResultCallback<MapBean> resultCallback);


    void onDestroy();


    void init();


    Map<String, Object> locationClean(String mid, int x, int y, List<LocationZone> zones);

    /**
     * DeviceUtils.cleanLocation calls this with null as the last list, so implementations receive
     * null there.
     */
    Map<String, Object> locationClean(String mid, int x, int y, List<LocationZone> isSweeper, List<LocationZone> DataPoint);


    KeyValueBean locationInfo(int x, int y, String mid, int[] zones);


    Map<String, Object> selectClean(String mid, int x, int y, List<Integer> cleanMode);


    RobotMode getWorkMode(DeviceBean2 deviceBean);

    RobotMode getWorkMode(String value);

    String getLocationString(List<LocationZone> isSweeper);

    int[] getLocationName(List<LocationZone> dataPoint);


    KeyValueBean getMap(String mid);

    KeyValueBean setCurrentMap(String mid, int type);


    KeyValueBean sendCleanMode(String mode);

    /**
     * DeviceUtils.sendAppCleanMode fills the second argument with "app".
     */
    KeyValueBean sendCleanMode(String mode, String user);


    KeyValueBean sendRemote(String value);


    KeyValueBean pinTo(int x, int y);

    KeyValueBean stopPinTo();


    /**
     * This and the next three parsers each take a raw value map and build a typed bean from it.
     */
    CleanMethod getCleanInfo(Map<String, Object> values);


    PinInfo getPinToInfo(Map<String, Object> values);


    SelectZoneInfo getSelectZoneInfo(Map<String, Object> values);


    PaintData getPaintData(Map<String, Object> values);


    Map<String, Object> updateForbiddenZones(MapBean mapBean);

    String getMapName(MapBean mapBean);


    KeyValueBean customize(int nameValue, byte[] values);

    KeyValueBean customizeOrder(int type, int[] list);


    CleanRecord getMaintenanceBean(RobotInfo robotInfo, String name);


    KeyValueBean globalCleanInfo(int set, int type, String map);


    KeyValueBean zoneMerge(int set, int[] names);

    KeyValueBean zoneCut(int set, int index, int[] type);


    KeyValueBean setZoneRename(int set, int index, int type, String name);


    /**
     * Overload of the boolean-returning setMapForbiddenInfo above; this one takes string arguments
     * and returns nothing.
     */
    void setMapForbiddenInfo(MapBean mapBean, String set, String on, String zones);


    Map<String, Object> setVoice(int ok, String voiceType, String fileName);


    Map<String, Object> initRobotAndMap();


    VoiceInfo getVoiceInfo(DeviceBean2 deviceBean);


    KeyValueBean logUpload();


    KeyValueBean setVolume(int volume);


    KeyValueBean getAnyoneMap(int type);


    KeyValueBean saveMap(boolean set);


    KeyValueBean resetLifeSpan(String index);


    KeyValueBean breakPoint(boolean set);


    KeyValueBean carpetBostSw(boolean set);


    KeyValueBean carpetCleanMode(int set);


    KeyValueBean disturbMode(boolean set);

    KeyValueBean disturbTime(String set);


    KeyValueBean ledSwitch(boolean set);


    KeyValueBean yCleanMode(boolean set);


    KeyValueBean childLockSwitch(boolean set);


    KeyValueBean findRobot();


    KeyValueBean heartCtl(boolean set, String value);


    /**
     * DeviceTipNotifier sends the returned bean through deviceControl when the user taps the
     * device tip notification.
     */
    KeyValueBean clearFaultCode();


    KeyValueBean setMapName(int set, String name);

    boolean isRemoting(Map<String, Object> responseBean);


    @Override
    String getCleanModeName(String cleanType);

    String getCleanRecordStatusName(String value);

    String getCleanRecordSourceName(String value);
}
