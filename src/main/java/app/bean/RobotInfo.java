/*
 * Holds a snapshot of a robot's state and settings: battery, map data, mode and status strings,
 * side brush, rolling brush and filter arrays, sensor values, identity strings, switches, warnings
 * and work statistics. Almost every member is a plain getter or setter. The only derived results
 * are hasMapData, isNewMapReady and the null guard in getWorkMode. Arrays and lists are stored and
 * returned as the same objects the caller passed in, so changes made through either side are
 * shared. The class is neither Parcelable nor Cloneable.
 */
package app.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 机器人的信息
 */
public class RobotInfo {

    /**
     * 电池信息
     */
    private int batteryInfo;
    /**
     * 是否有新地图
     */
    private boolean haveNewMap;

    /**
     * 当前机器人所处的地图的 Id
     */
    @Deprecated
    private int currentMapId;
    /**
     * 地图数据
     */
    private int[] mapData;

    /**
     * 是否处于储存地图的状态
     */
    private boolean saveMap;

    /**
     * 扫地机类别
     */
    private int type;
    /**
     * 是否存在抹布
     */
    private boolean haveRag;

    /**
     * Kept as received, possibly null. getWorkMode turns null into an empty string, while toString
     * prints it raw.
     */
    private String workMode;
    private String subMode;
    /**
     * 机器人状态
     */
    private String status;
    /**
     * 充电桩类型
     */
    private int chargeBaseType;
    /**
     * 充电状态
     */
    private String chargeStatus;

    /**
     * 边刷信息
     */
    private int[] sideBrush;
    /**
     * 滚刷信息
     */
    private int[] rollingBrush;
    /**
     * 滤网信息
     */
    private int[] hepa;
    /**
     * 传感器数值
     */
    private int[] sensor;

    /**
     * All three version fields can be set. version1 and version2 have getters, while version0 is
     * shown only by toString, as v0.
     */
    private String version2;
    private int version0;
    private String version1;
    /**
     * 机器人 sn
     */
    private String sn;
    /**
     * ip 地址
     */
    private String ip;
    /**
     * mac地址
     */
    private String mac;
    /**
     * 机器人的 wifi
     */
    private String wifi;

    /**
     * 清扫方式
     */
    private CleanMethod cleanInfo;
    /**
     * 是否开启地毯补偿开关（智能地毯补偿开/关）
     */
    private boolean carpetBostSw;
    /**
     * 禁扰开关
     */
    private boolean disturbMode;
    /**
     * 禁扰时间
     */
    private String disturbTime;
    /**
     * 记忆开关
     */
    private boolean breakPoint;
    /**
     * 智能精扫开关
     */
    private boolean yCleanMode;
    /**
     * 童锁开关
     */
    private boolean childLock;
    /**
     * 指示灯开关
     */
    private boolean ledSwitch;

    /**
     * 机器人报警信息(可能是多个)
     */
    private List<WarningBean> warnings;
    /**
     * 工作面积
     */
    private int workArea;

    /**
     * 工作时间
     */
    private int workTime;

    /**
     * 清扫的面积
     */
    private int cleanArea;

    /**
     * 清扫的时间
     */
    private int cleanTime;

    /**
     * 清扫次数
     */
    private int cleanCount;

    /**
     * 电池电量百分比
     */
    private Integer batteryPercent;

    /**
     * batteryPercent is an Integer, so null is a valid value. It is separate from the int
     * batteryInfo.
     */
    public void setBatteryPercent(Integer batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    /**
     * May return null when no percentage was set, so unboxing the result into an int would throw
     * NullPointerException.
     */
    public Integer getBatteryPercent() {
        return batteryPercent;
    }

    public void setChargeBaseType(int chargeBaseType) {
        this.chargeBaseType = chargeBaseType;
    }

    public void setChargeStatus(String chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public void setChildLock(boolean childLock) {
        this.childLock = childLock;
    }


    public void setCleanArea(int cleanArea) {
        this.cleanArea = cleanArea;
    }

    public void setCleanCount(int cleanCount) {
        this.cleanCount = cleanCount;
    }

    /**
     * Keeps the caller's CleanMethod instance; no copy is made.
     */
    public void setCleanInfo(CleanMethod cleanInfo) {
        this.cleanInfo = cleanInfo;
    }

    public int getCleanArea() {
        return cleanArea;
    }

    /**
     * Unlike getWorkMode, returns the raw value, which may be null.
     */
    public String getSubMode() {
        return subMode;
    }

    public String getStatus() {
        return status;
    }


    public String getSn() {
        return sn;
    }


    public String getChargeStatus() {
        return chargeStatus;
    }

    /**
     * Returns the stored array itself, or null if none was set. Writing into it changes this
     * object.
     */
    public int[] getSideBrush() {
        return sideBrush;
    }

    public void setSideBrush(int[] sideBrush) {
        this.sideBrush = sideBrush;
    }

    public int[] getSensor() {
        return sensor;
    }


    public int[] getRollingBrush() {
        return rollingBrush;
    }

    public int getChargeBaseType() {
        return chargeBaseType;
    }

    /**
     * Reads the model field declared further down the class, among the map methods.
     */
    public String getModel() {
        return model;
    }

    public String getMac() {
        return mac;
    }

    /**
     * 机器人所处地图的数据
     */
    public int[] getMapData() {
        return mapData;
    }

    /**
     * Stores the array by reference. hasMapData then decides whether it counts as data.
     */
    public void setMapData(int[] mapData) {
        this.mapData = mapData;
    }

    /**
     * 地图数据至少有两项时才算有数据
     *
     * @return true 有地图数据
     */
    public boolean hasMapData() {
        // Examples: null gives false, {5} gives false and {5, 7} gives true. The values themselves
        // are not checked.
        return mapData != null && mapData.length >= 2;
    }

    /**
     * 机器人的型号
     */
    private String model;


    public void setCarpetBostSw(boolean carpetBostSw) {
        this.carpetBostSw = carpetBostSw;
    }

    public boolean isBreakPoint() {
        return breakPoint;
    }

    /**
     * 设置机器人是否开启了记忆开关
     *
     * @param breakPoint 机器人是否开启了记忆开关
     */
    public void setBreakPoint(boolean breakPoint) {
        this.breakPoint = breakPoint;
    }

    public int getWorkTime() {
        return workTime;
    }

    /**
     * @return 如果原始工作模式是 null，返回空字符串“”
     */
    public String getWorkMode() {
        // With workMode null the result is "", so callers can call equals or length on it without
        // a null check. Any other value, including "", is returned unchanged.
        return workMode == null ? "" : workMode;
    }


    public CleanMethod getCleanInfo() {
        return cleanInfo;
    }

    public int getWorkArea() {
        return workArea;
    }

    public String getWifi() {
        return wifi;
    }

    /**
     * Returns the stored list or null. The list is the same object that was passed to setWarnings.
     */
    public List<WarningBean> getWarnings() {
        return warnings;
    }

    public int getCleanCount() {
        return cleanCount;
    }

    public String getVersion2() {
        return version2;
    }

    public String getVersion1() {
        return version1;
    }

    public int getType() {
        return type;
    }

    /**
     * Null is accepted here and later read back as "" through getWorkMode.
     */
    public void setWorkMode(String workMode) {
        this.workMode = workMode;
    }

    /**
     * 设置机器人连续工作的时长
     *
     * @param workTime 机器人连续工作的时长
     */
    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }


    /**
     * @param yCleanMode 智能精扫开关
     */
    public void setYCleanMode(boolean yCleanMode) {
        this.yCleanMode = yCleanMode;
    }

    /**
     * True only when saveMap and haveNewMap are both true. saveMap true with haveNewMap false
     * gives false, and so does the reverse.
     */
    public boolean isNewMapReady() {
        return isSaveMap() && haveNewMap;
    }

    public boolean isHaveRag() {
        return haveRag;
    }


    public boolean isLedSwitch() {
        return ledSwitch;
    }

    /**
     * @return 是否开启了地毯补偿
     */
    public boolean isCarpetBostSw() {
        return carpetBostSw;
    }

    public boolean isSaveMap() {
        return saveMap;
    }

    /**
     * Returns 0 when never set, whereas getBatteryPercent returns null in that case.
     */
    public int getBatteryInfo() {
        return batteryInfo;
    }

    public boolean isYCleanMode() {
        return yCleanMode;
    }

    public boolean isChildLock() {
        return childLock;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public String getDisturbTime() {
        return disturbTime;
    }

    public boolean isDisturbMode() {
        return disturbMode;
    }


    /**
     * workArea and cleanArea are separate fields set independently; setting one leaves the other
     * unchanged.
     */
    public void setWorkArea(int workArea) {
        this.workArea = workArea;
    }

    /**
     * Keeps the caller's list object, so adding to that list afterwards changes this object's
     * warnings.
     */
    public void setWarnings(List<WarningBean> warnings) {
        this.warnings = warnings;
    }

    /**
     * 设置机器人当前正在清扫的时长
     *
     * @param cleanTime 机器人当前正在清扫的时长
     */
    public void setCleanTime(int cleanTime) {
        this.cleanTime = cleanTime;
    }

    public int getCleanTime() {
        return cleanTime;
    }

    /**
     * 当前机器人所处的地图
     *
     * @param currentMapId 的 id
     */
    @Deprecated
    public void setCurrentMapId(int currentMapId) {
        // The value is only stored and printed by toString; there is no getter.
        this.currentMapId = currentMapId;
    }

    public void setDisturbMode(boolean disturbMode) {
        this.disturbMode = disturbMode;
    }

    public void setDisturbTime(String disturbTime) {
        this.disturbTime = disturbTime;
    }

    /**
     * Prints nearly every field, arrays through Arrays.toString, which writes null for an unset
     * array. batteryPercent, model and mapData are left out, and chargeBaseType appears in quotes
     * although it is an int.
     */
    @Override
    public String toString() {
        return "RobotInfo{" +
                "cleanInfo=" + cleanInfo +
                ", carpetBostSw=" + carpetBostSw +
                ", disturbMode=" + disturbMode +
                ", disturbTime='" + disturbTime + '\'' +
                ", breakPoint=" + breakPoint +
                ", yCleanMode=" + yCleanMode +
                ", childLock=" + childLock +
                ", ledSwitch=" + ledSwitch +
                ", haveNewMap=" + haveNewMap +
                ", currentMapId=" + currentMapId +
                ", saveMap=" + saveMap +
                ", type=" + type +
                ", haveRag=" + haveRag +
                ", workMode='" + workMode + '\'' +
                ", subMode='" + subMode + '\'' +
                ", status='" + status + '\'' +
                ", chargeBaseType='" + chargeBaseType + '\'' +
                ", chargeStatus='" + chargeStatus + '\'' +
                ", batteryInfo=" + batteryInfo +
                ", sideBrush=" + Arrays.toString(sideBrush) +
                ", rollingBrush=" + Arrays.toString(rollingBrush) +
                ", hepa=" + Arrays.toString(hepa) +
                ", sensor=" + Arrays.toString(sensor) +
                ", workArea=" + workArea +
                ", workTime=" + workTime +
                ", cleanArea=" + cleanArea +
                ", cleanTime=" + cleanTime +
                ", cleanCount=" + cleanCount +
                ", v0=" + version0 +
                ", v1='" + version1 + '\'' +
                ", v2='" + version2 + '\'' +
                ", sn='" + sn + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", wifi='" + wifi + '\'' +
                ", warnings=" + warnings +
                '}';
    }

    public int[] getHepa() {
        return hepa;
    }

    /**
     * Stores the array itself; the same holds for setSideBrush, setRollingBrush and setSensor.
     */
    public void setHepa(int[] hepa) {
        this.hepa = hepa;
    }

    public void setHaveRag(boolean haveRag) {
        this.haveRag = haveRag;
    }

    /**
     * haveNewMap alone doesn't make isNewMapReady true; saveMap must also be set.
     */
    public void setHaveNewMap(boolean haveNewMap) {
        this.haveNewMap = haveNewMap;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setLedSwitch(boolean ledSwitch) {
        this.ledSwitch = ledSwitch;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRollingBrush(int[] rollingBrush) {
        this.rollingBrush = rollingBrush;
    }

    /**
     * saveMap is one of the two conditions read by isNewMapReady.
     */
    public void setSaveMap(boolean saveMap) {
        this.saveMap = saveMap;
    }

    public void setSensor(int[] sensor) {
        this.sensor = sensor;
    }


    public void setSn(String sn) {
        this.sn = sn;
    }


    public void setSubMode(String subMode) {
        this.subMode = subMode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion0(int version0) {
        this.version0 = version0;
    }

    public void setVersion1(String version1) {
        this.version1 = version1;
    }

    public void setVersion2(String version2) {
        this.version2 = version2;
    }


    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
