/*
 * Converts SDK device, home, timer, sweeper, scan, upgrade and OTA beans into the app's own bean
 * types, and also supplies resource id lookups and localized activator error messages. Composite
 * converters delegate downward: toHomeInfo calls the list converters, which call the single-item
 * converters, and toDeviceInfo calls toProductInfo, which calls toProductSchema and toSchemaItem.
 * Most list converters map a null list to null and keep item order. Collections inside a device
 * are copied into new maps and lists rather than shared with the source bean.
 */
package com.brivinor.lib.ty.device.api.devices;

import android.content.Context;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperHistoryBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.brivinor.lib.livi.ui.base.ResourceProvider;
import com.brivinor.lib.livi.ui.base.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core2.AppContext;
import app.device2.DeviceBean2;
import app.device2.DeviceMeta;
import app.device2.DeviceSchema;
import app.device2.DpItem;
import app.bean.EmptyBean;
import app.bean.GroupInfo;
import app.bean.HomeBean2;
import app.bean.KeyValue;
import app.bean.Room;
import app.bean.ScanDeviceBean2;
import app.bean.SigMeshInfo;
import app.bean.SweeperFileListInfoBean2;
import app.bean.SweeperHistory2;
import app.bean.SweeperHistoryBean2;
import app.bean.Timer2;
import app.bean.TimerTask2;
import app.bean.TimerTaskStatus2;
import app.log.Logger2;
import app.upgrade.NameValuePair;
import app.upgrade.UpgradeInfo;

/**
 * Implements ResourceProvider so ResourceUtil can resolve resource ids against this object;
 * getActivatorErrorMessage depends on that through getStringId.
 */
public class DeviceBeanConverter implements ResourceProvider {

    /**
     * volatile is what makes the double-checked locking in getInstance work: without it another
     * thread could see a non-null reference before the constructor's writes are visible.
     */
    private volatile static DeviceBeanConverter instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DeviceBeanConverter() {

    }

    /**
     * The unlocked first check skips synchronization once the instance exists, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static DeviceBeanConverter getInstance() {
        if (instance == null) {
            synchronized (DeviceBeanConverter.class) {
                if (instance == null) {
                    instance = new DeviceBeanConverter();
                }
            }
        }
        return instance;
    }


    // On failure the partially filled object is returned (null if it could not be created).
    public DeviceBean2 toDeviceInfo(DeviceBean src) {
        // Declared outside the try so whatever was filled before an exception is still returned; a
        // null src makes the first getter throw after construction, so the caller gets a blank
        // DeviceBean2 rather than null.
        DeviceBean2 dst = null;
        try {
            dst = new DeviceBean2();
            dst.setIconUrl(src.getIconUrl());
            dst.setDevId(src.getDevId());
            dst.setName(src.getName());
            dst.setUi(src.getUi());
            dst.setVerSw(src.getVerSw());
            dst.setUiType(src.getUiType());
            dst.setProductId(src.getProductId());
            dst.setAppRnVersion(src.getAppRnVersion());
            dst.setUiPhase(src.getUiPhase());
            dst.setRnFind(src.getRnFind());
            dst.setSupportGroup(src.isSupportGroup());

            dst.setTime(src.getTime());
            dst.setPv(src.getPv());
            dst.setBv(src.getBv());
            // Source maps are copied, so edits to the returned maps do not reach the source bean;
            // dps and dpTimes become empty maps when absent, so callers can read them without a
            // null check.
            dst.setDps(src.getDps() != null ? new HashMap<>(src.getDps()) : new HashMap<>());
            dst.setDpTimes(src.getDpsTime() != null ? new HashMap<>(src.getDpsTime()) : new HashMap<>());

            // Unlike dps, uiConfig, panelConfig and, further down, skills stay null when the
            // source has none, so readers of those fields must check for null.
            dst.setUiConfig(src.getUiConfig() != null ? new HashMap<>(src.getUiConfig()) : null);
            dst.setPanelConfig(src.getPanelConfig() != null ? new HashMap<>(src.getPanelConfig()) : null);
            dst.setShare(src.getIsShare());
            dst.setDeviceCategoryName(src.getRuntimeEnv());
            dst.setGwType(src.getGwType());
            dst.setVirtual(src.isVirtual());
            dst.setLon(src.getLon());
            dst.setLat(src.getLat());
            dst.setAbility(src.getAbility());
            dst.setIp(src.getIp());
            dst.setI18nTime(src.getI18nTime());
            dst.setLocalKey(src.getLocalKey());
            dst.setUuid(src.getUuid());
            dst.setCommunicationId(src.getCommunicationId());

            dst.setHasMqttCommunication(src.isHasMqttCommunication());
            dst.setHasLanCommunication(src.isHasLanCommunication());
            dst.setHasBleCommunication(src.isHasBleCommunication());
            dst.setHasSigmeshCommunication(src.isHasSigmeshCommunication());
            dst.setHasHttpCommunication(src.isHasHttpCommunication());

            dst.setOnline(src.getIsOnline());
            dst.setLocalOnline(src.getIsLocalOnline());

            dst.setAttribute(src.getAttribute());
            dst.setSwitchDp(src.getSwitchDp());
            // faultDps follows the same rule as dps: copied into a new list, and empty rather than
            // null when the source has none.
            dst.setFaultDps(src.getFaultDps() != null ? new ArrayList<>(src.getFaultDps()) : new ArrayList<>());
            dst.setSchemaExt(src.getSchemaExt());
            dst.setUiName(src.getUiName());

            // toProductInfo returns an empty DeviceMeta for a missing product, so deviceMeta is
            // non-null whenever this line is reached.
            dst.setDeviceMeta(toProductInfo(src.getProductBean()));
            dst.setCategory(src.getCategory());
            dst.setTimezoneId(src.getTimezoneId());
            dst.setCadv(src.getCadv());
            dst.setMeshId(src.getMeshId());
            dst.setNodeId(src.getNodeId());
            dst.setDisplayOrder(src.getDisplayOrder());
            dst.setHomeDisplayOrder(src.getHomeDisplayOrder());
            dst.setDpMaxTime(src.getDpMaxTime());
            dst.setErrorCode(src.getErrorCode());
            dst.setSkills(src.getSkills() != null ? new HashMap<>(src.getSkills()) : null);
            dst.setDpName(src.getDpName() != null ? new HashMap<>(src.getDpName()) : new HashMap<>());

            dst.setDevKey(src.getDevKey());
            dst.setMac(src.getMac());
            dst.setParentId(src.getParentId());
            dst.setParentDevId(src.getParentDevId());
            dst.setSharedTime(src.getSharedTime());
            dst.setDevAttribute(src.getDevAttribute());
            dst.setDeviceCategory(src.getDeviceCategory());
            dst.setCategoryCode(src.getCategoryCode());
            dst.setHasTuyaMeshCommunication(src.getHasTuyaMeshCommunication());
            dst.setProtocolAttribute(src.getProtocolAttribute());
            dst.setBaseAttribute(src.getBaseAttribute());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dst;
    }

    /**
     * The bounds let one helper serve both mesh conversions: the call in toSigMeshInfo compiles
     * only because SigMeshInfo extends EmptyBean and SigMeshBean extends BlueMeshBean.
     */
    public <T extends EmptyBean, U extends BlueMeshBean> void copyBlueMeshFields(T dst, U src) {

    }

    /**
     * Each call creates a new EmptyBean and passes it through copyBlueMeshFields, the same helper
     * toSigMeshInfo uses.
     */
    public EmptyBean toBlueMeshInfo(BlueMeshBean src) {
        EmptyBean dst = new EmptyBean();
        copyBlueMeshFields(dst, src);
        return dst;
    }

    /**
     * A null schema info yields an empty, non-null DeviceSchema; dpMap is set only when the source
     * schema map exists, and is otherwise left unset.
     */
    public DeviceSchema toProductSchema(ProductBean.SchemaInfo src) {
        DeviceSchema dst = new DeviceSchema();
        if (src == null) {
            return dst;
        }
        dst.setIconUrl(src.getSchema());
        dst.setDevId(src.getSchemaExt());

        if (src.getSchemaMap() != null) {
            // Keys are kept as they are and each SchemaBean is converted by toSchemaItem, so a
            // null value in the source map becomes an empty DpItem rather than null.
            Map<String, DpItem> map = new HashMap<>();
            for (Map.Entry<String, SchemaBean> schemaBeanEntry : src.getSchemaMap().entrySet()) {
                map.put(schemaBeanEntry.getKey(), toSchemaItem(schemaBeanEntry.getValue()));
            }
            dst.setDpMap(map);
        }
        return dst;
    }

    /**
     * Null input gives an empty DpItem; this is what lets toProductSchema convert maps that
     * contain null values.
     */
    public DpItem toSchemaItem(SchemaBean src) {
        DpItem dst = new DpItem();
        if (src == null) {
            return dst;
        }
        dst.setId(src.getId());
        dst.setCode(src.getCode());
        dst.setName(src.getName());
        dst.setMode(src.getMode());
        dst.setType(src.getType());
        dst.setPassive(src.getPassive());
        dst.setProperty(src.getProperty());
        dst.setSchemaType(src.getSchemaType());
        dst.setIconName(src.getIconname());

        return dst;
    }

    /**
     * Null input gives an empty DeviceMeta; otherwise fields are copied one by one and the nested
     * schema info goes through toProductSchema, which also accepts null.
     */
    public DeviceMeta toProductInfo(ProductBean src) {
        DeviceMeta dst = new DeviceMeta();
        if (src == null) {
            return dst;
        }
        dst.setUpdateTime(src.getResptime());
        dst.setBrandName(src.getId());
        dst.setEnabled(src.isSupportGroup());
        dst.setLastOnlineTime(src.getAttribute());
        dst.setFirmwareVersion(src.getCategory());
        dst.setProtocolVer(src.getMeshCategory());
        dst.setActiveTime(src.getI18nTime());
        dst.setExtraInfo(src.getPanelConfig());
        dst.setSchema(toProductSchema(src.getSchemaInfo()));
        dst.setTypeCode(src.getCapability());
        dst.setVisible(src.isStandard());
        dst.setSharable(src.isSupportSGroup());
        dst.setRemark(src.getCategoryCode());
        return dst;
    }

    public Room toRoomInfo(RoomBean src) {
        Room dst = new Room();
        return dst;
    }

    public GroupInfo toGroupInfo(GroupBean src) {
        GroupInfo dst = new GroupInfo();
        return dst;
    }

    /**
     * No null check here: a null src throws NullPointerException at the first getter. The same
     * holds for the timer, sweeper, OTA, path, home and upgrade converters below.
     */
    public ScanDeviceBean2 toScanDeviceInfo(ScanDeviceBean src) {
        ScanDeviceBean2 dst = new ScanDeviceBean2();
        dst.setDeviceId(src.getId());
        dst.setName(src.getName());
        dst.setProviderName(src.getProviderName());
        dst.setData(src.getData());
        dst.setConfigType(src.getConfigType());
        dst.setProductId(src.getProductId());
        dst.setUuid(src.getUuid());
        dst.setMac(src.getMac());
        dst.setAddress(src.getAddress());
        dst.setDeviceType(src.getDeviceType());
        dst.setBound(src.getIsbind());
        dst.setFlag(src.getFlag());
        return dst;
    }

    /**
     * 0 maps to CLOSE and 1 to OPEN; every other value, negatives included, falls through to
     * DELETE, so both 2 and -1 give DELETE.
     */
    public TimerUpdateEnum toTimerUpdateEnum(int type) {
        switch (type) {
            case 0:
                return TimerUpdateEnum.CLOSE;
            case 1:
                return TimerUpdateEnum.OPEN;
        }
        return TimerUpdateEnum.DELETE;
    }

    /**
     * Only 0, 1 and 2 are mapped; any other value returns null, so callers must handle a null
     * mode, for example when passing 3.
     */
    public ActivatorModelEnum toActivatorModel(int type) {
        switch (type) {
            case 0:
                return ActivatorModelEnum.TY_AP;
            case 1:
                return ActivatorModelEnum.TY_EZ;
            case 2:
                return ActivatorModelEnum.TY_QR;
        }
        return null;
    }

    public Timer2 toTimerInfo(Timer src) {
        Timer2 dst = new Timer2();
        dst.setTimerId(src.getTimerId());
        dst.setDate(src.getDate());
        dst.setDpId(src.getDpId());
        dst.setLoops(src.getLoops());
        dst.setOpen(src.isOpen());
        dst.setTime(src.getTime());
        dst.setValue(src.getValue());
        dst.setAppPush(src.isAppPush());
        dst.setRemark(src.getRemark());
        return dst;
    }

    /**
     * The timer list goes through toTimerInfoList, so a null list stays null, while the status is
     * converted unconditionally and a null status throws inside toTimerTaskStatusInfo.
     */
    public TimerTask2 toTimerTaskInfo(TimerTask src) {
        TimerTask2 dst = new TimerTask2();
        dst.setTimerTaskStatus(toTimerTaskStatusInfo(src.getTimerTaskStatus()));
        dst.setTimerList(toTimerInfoList(src.getTimerList()));
        return dst;
    }

    public TimerTaskStatus2 toTimerTaskStatusInfo(TimerTaskStatus src) {
        TimerTaskStatus2 dst = new TimerTaskStatus2();
        dst.setTimerName(src.getTimerName());
        dst.setOpen(src.isOpen());
        return dst;
    }

    public SweeperHistoryBean2 toSweeperHistoryItem(SweeperHistoryBean src) {
        // Arguments are positional, so their order must match the SweeperHistoryBean2 constructor:
        // id, time, extend, bucket, file.
        return new SweeperHistoryBean2(src.getId(), src.getTime(), src.getExtend(), src.getBucket(), src.getFile());
    }

    /**
     * getDatas is handed to toSweeperHistoryItemList, which needs a non-null list, so a history
     * without data throws here.
     */
    public SweeperHistory2 toSweeperHistoryInfo(SweeperHistory src) {
        SweeperHistory2 dst = new SweeperHistory2();
        dst.setTotalCount(src.getTotalCount());
        dst.setDatas(toSweeperHistoryItemList(src.getDatas()));
        return dst;
    }

    public SweeperFileListInfoBean2 toSweeperFileInfo(SweeperFileListInfoBean src) {
        SweeperFileListInfoBean2 dst = new SweeperFileListInfoBean2();
        dst.setFileId(src.getId());
        dst.setName(src.getName());
        dst.setDesc(src.getDesc());
        dst.setAuditionUrl(src.getAuditionUrl());
        dst.setOfficialUrl(src.getOfficialUrl());
        dst.setImgUrl(src.getImgUrl());
        dst.setRegion(src.getRegion());
        dst.setExtendData(src.getExtendData());
        return dst;
    }

    /**
     * An OTA error becomes a name/value pair, with the message title as the name and its text as
     * the value.
     */
    public NameValuePair toOtaErrorInfo(OTAErrorMessageBean src) {
        NameValuePair dst = new NameValuePair();
        dst.setName(src.title);
        dst.setValue(src.getText());
        return dst;
    }

    /**
     * The map path is stored as the key and the route path as the value.
     */
    public KeyValue toSweeperPathInfo(SweeperPathBean src) {
        KeyValue dst = new KeyValue();
        dst.setKey(src.getMapPath());
        dst.setValue(src.getRoutePath());
        return dst;
    }

    /**
     * Goes through the same copyBlueMeshFields helper as toBlueMeshInfo, which the generic bounds
     * on that helper permit.
     */
    public SigMeshInfo toSigMeshInfo(SigMeshBean src) {
        SigMeshInfo dst = new SigMeshInfo();
        copyBlueMeshFields(dst, src);
        return dst;
    }

    /**
     * Nested lists go through the null-preserving list converters, so a missing list in the home
     * stays null rather than becoming empty; shared devices and groups use the same converters as
     * owned ones, so each device gets the full toDeviceInfo copy.
     */
    public HomeBean2 toHomeInfo(HomeBean src) {
        HomeBean2 dst = new HomeBean2();
        dst.setName(src.getName());
        dst.setBackground(src.getBackground());
        dst.setLon(src.getLon());
        dst.setLat(src.getLat());
        dst.setGeoName(src.getGeoName());
        dst.setHomeId(src.getHomeId());
        dst.setAdmin(src.isAdmin());
        dst.setInviteName(src.getInviteName());
        dst.setRooms(toRoomInfoList(src.getRooms()));
        dst.setDeviceList(toDeviceInfoList(src.getDeviceList()));
        dst.setGroupList(toGroupInfoList(src.getGroupList()));
        dst.setMeshList(toBlueMeshInfoList(src.getMeshList()));
        dst.setSigMeshList(toSigMeshInfoList(src.getSigMeshList()));

        dst.setSharedDeviceList(toDeviceInfoList(src.getSharedDeviceList()));
        dst.setSharedGroupList(toGroupInfoList(src.getSharedGroupList()));
        dst.setHomeStatus(src.getHomeStatus());
        dst.setRole(src.getRole());
        return dst;

    }

    public UpgradeInfo toUpgradeInfo(UpgradeInfoBean src) {
        UpgradeInfo dst = new UpgradeInfo();
        dst.setDesc(src.getDesc());
        dst.setUpgradeStatus(src.getUpgradeStatus());
        dst.setVersion(src.getVersion());
        dst.setCurrentVersion(src.getCurrentVersion());
        dst.setTimeout(src.getTimeout());
        dst.setUpgradeType(src.getUpgradeType());
        dst.setUpgradeStatus(src.getUpgradeStatus());
        dst.setType(src.getType());
        dst.setTypeDesc(src.getTypeDesc());
        dst.setLastUpgradeTime(src.getLastUpgradeTime());
        dst.setFirmwareDeployTime(src.getFirmwareDeployTime());
        dst.setFileSize(src.getFileSize());
        dst.setControlType(src.getControlType());
        dst.setUpgradingDesc(src.getUpgradingDesc());
        dst.setDownloadingDesc(src.getDownloadingDesc());
        return dst;
    }

    /**
     * Null in gives null out, an empty list gives an empty list, and item order is kept; the
     * result is presized to the source size. The other list converters below follow this pattern,
     * except toSweeperHistoryItemList.
     */
    public List<GroupInfo> toGroupInfoList(List<GroupBean> src) {
        List<GroupInfo> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (GroupBean item : src) {
                dst.add(toGroupInfo(item));
            }
        }
        return dst;
    }

    public List<SigMeshInfo> toSigMeshInfoList(List<SigMeshBean> src) {
        List<SigMeshInfo> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (SigMeshBean item : src) {
                dst.add(toSigMeshInfo(item));
            }
        }
        return dst;
    }


    /**
     * Each home is converted in full, including its nested devices, groups and meshes, so the work
     * grows with the total number of devices across all homes.
     */
    public List<HomeBean2> toHomeInfoList(List<HomeBean> src) {
        List<HomeBean2> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (HomeBean item : src) {
                dst.add(toHomeInfo(item));
            }
        }
        return dst;
    }

    public List<EmptyBean> toBlueMeshInfoList(List<BlueMeshBean> src) {
        List<EmptyBean> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (BlueMeshBean item : src) {
                dst.add(toBlueMeshInfo(item));
            }
        }
        return dst;
    }

    public List<Room> toRoomInfoList(List<RoomBean> src) {
        List<Room> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (RoomBean item : src) {
                dst.add(toRoomInfo(item));
            }
        }
        return dst;
    }

    /**
     * An item that fails conversion is still added as the partial object toDeviceInfo returns, so
     * the result always has the same size as the source list.
     */
    public List<DeviceBean2> toDeviceInfoList(List<DeviceBean> src) {
        List<DeviceBean2> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (DeviceBean item : src) {
                dst.add(toDeviceInfo(item));

            }
        }
        return dst;
    }

    /**
     * Needs a non-null list: size() is called before anything else, so null throws
     * NullPointerException instead of returning null as the other list converters do. The item
     * count is logged before conversion starts.
     */
    public List<SweeperHistoryBean2> toSweeperHistoryItemList(List<SweeperHistoryBean> src) {
        Logger2.logObjects("sweeperHistoryBeanTr list:", src.size());
        List<SweeperHistoryBean2> dst = new ArrayList<>(src.size());
        for (SweeperHistoryBean item : src) {
            dst.add(toSweeperHistoryItem(item));
        }
        return dst;
    }

    public List<Timer2> toTimerInfoList(List<Timer> src) {
        List<Timer2> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (Timer item : src) {
                dst.add(toTimerInfo(item));
            }
        }
        return dst;
    }

    public List<UpgradeInfo> toUpgradeInfoList(List<UpgradeInfoBean> src) {
        List<UpgradeInfo> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (UpgradeInfoBean item : src) {
                dst.add(toUpgradeInfo(item));
            }
        }
        return dst;
    }

    public List<SweeperFileListInfoBean2> toSweeperFileInfoList(List<SweeperFileListInfoBean> src) {
        List<SweeperFileListInfoBean2> dst = null;
        if (src != null) {
            dst = new ArrayList<>(src.size());
            for (SweeperFileListInfoBean item : src) {
                dst.add(toSweeperFileInfo(item));
            }
        }
        return dst;
    }

    /**
     * The ResourceProvider methods all delegate to ResourceUtil with this instance, so
     * resource names are resolved the same way everywhere.
     */
    @Override
    public Context getRContext() {
        return ResourceUtil.asContext(this);
    }

    @Override
    public int getRId(String name) {
        return ResourceUtil.getViewId(this, name);
    }

    @Override
    public int getRLayout(String name) {
        return ResourceUtil.getLayoutId(this, name);
    }

    @Override
    public int getR(String defType, String name) {
        return ResourceUtil.getResourceId(this, defType, name);
    }

    /**
     * Used by getActivatorErrorMessage to turn a key built from the error code into a string
     * resource id.
     */
    public int getStringId(String idName) {
        return ResourceUtil.getStringId(this, idName);
    }
    // Only codes 1-6 and 100-119 are looked up as localized string resources.
    public String getActivatorErrorMessage(int code, String defaultMessage){

        // Any code outside both ranges returns the default: 0 and 7 fail both halves and return
        // defaultMessage, while 6 passes the first range and 100 the second, so both go on to the
        // lookup.
        if ((code<1||code>6)&&(code<100||code>119)) {
            return defaultMessage;
        }
        try {
            // The key is a fixed prefix followed by the decimal code, so code 103 looks up the
            // resource whose name ends in _103.
            String key = "tuya_activator_err_" + code ;
            int resid = getStringId(key);
            // If the id cannot be resolved and getString throws, the catch below falls through to
            // returning defaultMessage.
            return AppContext.getApplication().getString(resid);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defaultMessage;
    }
}
