/*
 * A Parcelable record describing one device: identity strings, version strings, a flag for each
 * communication channel, online state, ordering numbers, several string-keyed maps, two lists and
 * two nested Parcelable objects. Callers fill it through setters or rebuild it from a Parcel via
 * CREATOR. writeToParcel and the Parcel constructor are a pair that must list the same fields in
 * the same order with the same encodings, because a Parcel carries no field names. Maps go through
 * ParcelMaps, lists through writeList, nested objects through writeParcelable, and boxed Booleans
 * through writeValue so that null survives.
 */
package app.device2;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelMaps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceBean2 implements Parcelable{
    private String iconUrl;
    private String devId;
    private String name;
    private String ui;
    private String verSw;
    private String uiType;
    private String productId; // 产品id
    private String appRnVersion;
    private String uiPhase;
    /**
     * The primitive booleans travel as one byte each in the parcel, so they always come back as
     * true or false and never as null.
     */
    private boolean rnFind;
    private boolean supportGroup;
    private long time;
    private String pv;
    private String bv;
    /**
     * transient only affects Java's built-in serialization; writeToParcel and the Parcel
     * constructor still carry dps explicitly through ParcelMaps.
     */
    private transient Map<String, Object> dps;
    private Map<String, Long> dpTimes;
    private Map<String, Object> uiConfig;
    private Map<String, Object> panelConfig;
    /**
     * This is boxed so it can be null; writeValue keeps null distinct from false across a parcel,
     * while isShare() reports null as false.
     */
    private Boolean isShare;
    private String runtimeEnv;
    private String gwType;
    private boolean virtual;
    private String lon;
    private String lat;
    private int ability;
    private String ip;
    private long i18nTime;
    private String localKey;
    private String uuid;
    private String communicationId;
    private boolean hasMqttCommunication;
    private boolean hasLanCommunication;
    private boolean hasBleCommunication;
    private boolean hasSigmeshCommunication;
    private boolean hasHttpCommunication;
    /**
     * This starts false for objects from the no-arg constructor, but setOnline and the Parcel
     * constructor may store null, and isOnline() maps that null to false.
     */
    private Boolean isOnline=false;
    /**
     * It stays null until setLocalOnline or the Parcel constructor assigns it, and writeValue
     * keeps that null through a round trip.
     */
    private Boolean isLocalOnline;
    private long attribute;
    private int switchDp; // 主开关
    /**
     * It is written with writeList, and the Parcel constructor always reads it into a fresh
     * ArrayList, so after unparcelling it is a list, possibly empty, never null.
     */
    private List<Integer> faultDps; // 故障告警
    private String schemaExt;
    private String uiName;
    /**
     * No setter assigns it, so outside the Parcel constructor it stays null; writeParcelable and
     * readParcelable pass that null through.
     */
    private HgwBean hgwBean;
    private String category;
    private String timezoneId; // Asia/Shanghai
    private String cadv;
    private String meshId;
    private String nodeId;
    private int displayOrder;
    private int homeDisplayOrder;
    private long dpMaxTime;
    private long errorCode;
    private Map<String, Object> skills;
    private Map<String, String> dpName;
    private String devKey;
    private String mac;
    private String parentId;
    private String parentDevId;
    /**
     * Only the Parcel constructor sets it, starting from an empty ArrayList that readList then
     * fills with the parcelled UpgradeStatus items.
     */
    private List<UpgradeStatus> devUpgradeStatus;
    private long sharedTime;
    private long devAttribute;
    private String deviceCategory;
    private String categoryCode;
    private boolean hasTuyaMeshCommunication;
    private long protocolAttribute;
    private long baseAttribute;
    /**
     * This nested Parcelable is written right after hgwBean; its own writeToParcel and constructor
     * define its inner layout.
     */
    private DeviceMeta deviceMeta;

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    /**
     * Stores the value in runtimeEnv, which has no other setter in this class; writeToParcel, the
     * Parcel constructor and toString all use runtimeEnv.
     */
    public void setDeviceCategoryName(String deviceCategoryName) {
        this.runtimeEnv = deviceCategoryName;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    /**
     * Accepts null, which writeValue carries through a parcel and isShare() reads as false.
     */
    public void setShare(Boolean share) {
        isShare = share;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Keeps the caller's map by reference, so later changes to that map show through getDps and in
     * the next writeToParcel.
     */
    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    /**
     * Returns false both when isOnline is false and when it is null, so callers never unbox a null
     * Boolean here.
     */
    public boolean isOnline() {
        return isOnline != null ? isOnline : false;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getName() {
        return name;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void setHasBleCommunication(boolean hasBleCommunication) {
        this.hasBleCommunication = hasBleCommunication;
    }

    public void setHasHttpCommunication(boolean hasHttpCommunication) {
        this.hasHttpCommunication = hasHttpCommunication;
    }

    public void setHasLanCommunication(boolean hasLanCommunication) {
        this.hasLanCommunication = hasLanCommunication;
    }

    public void setDpTimes(Map<String, Long> dpTimes) {
        this.dpTimes = dpTimes;
    }

    public void setHasMqttCommunication(boolean hasMqttCommunication) {
        this.hasMqttCommunication = hasMqttCommunication;
    }

    public String getDevId() {
        return devId;
    }

    public void setHasSigmeshCommunication(boolean hasSigmeshCommunication) {
        this.hasSigmeshCommunication = hasSigmeshCommunication;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasTuyaMeshCommunication(boolean hasTuyaMeshCommunication) {
        this.hasTuyaMeshCommunication = hasTuyaMeshCommunication;
    }

    /**
     * Uses the same null-to-false rule as isOnline(), so a share flag that was never set or was
     * parcelled as null reads as false.
     */
    public boolean isShare() {
        return isShare != null ? isShare : false;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public void setFaultDps(List<Integer> faultDps) {
        this.faultDps = faultDps;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setLocalOnline(Boolean localOnline) {
        isLocalOnline = localOnline;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public String getIp() {
        return ip;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }


    public boolean isVirtual() {
        return virtual;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Accepts null, which replaces the false default; isOnline() still reports such a null as
     * false.
     */
    public void setOnline(Boolean online) {
        this.isOnline = online;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setDeviceMeta(DeviceMeta deviceMeta) {
        this.deviceMeta = deviceMeta;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /**
     * Leaves every field at its Java default except isOnline, which is false; the map and list
     * fields stay null until set.
     */
    public DeviceBean2() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. For example, if a new long were
     * written after time but not read here, pv would be read from that long's bytes and every
     * later field would be misaligned.
     */
    protected DeviceBean2(Parcel in) {
        this.iconUrl = in.readString();
        this.devId = in.readString();
        this.name = in.readString();
        this.ui = in.readString();
        this.verSw = in.readString();
        this.uiType = in.readString();
        this.productId = in.readString();
        this.appRnVersion = in.readString();
        this.uiPhase = in.readString();
        // A byte of 0 becomes false and any other value becomes true; writeToParcel only ever
        // writes 0 or 1.
        this.rnFind = in.readByte() != 0;
        this.supportGroup = in.readByte() != 0;
        this.time = in.readLong();
        this.pv = in.readString();
        this.bv = in.readString();
        // Map fields come back through ParcelMaps.readMap in the order dps, dpTimes, uiConfig,
        // panelConfig, mirroring the four writeMap calls.
        this.dps = ParcelMaps.readMap(in);
        this.dpTimes = ParcelMaps.readMap(in);
        this.uiConfig = ParcelMaps.readMap(in);
        this.panelConfig = ParcelMaps.readMap(in);
        // readValue returns the boxed value or null, matching writeValue on the write side; the
        // cast to Boolean relies on that pairing.
        this.isShare = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.runtimeEnv = in.readString();
        this.gwType = in.readString();
        this.virtual = in.readByte() != 0;
        this.lon = in.readString();
        this.lat = in.readString();
        this.ability = in.readInt();
        this.ip = in.readString();
        this.i18nTime = in.readLong();
        this.localKey = in.readString();
        this.uuid = in.readString();
        this.communicationId = in.readString();
        this.hasMqttCommunication = in.readByte() != 0;
        this.hasLanCommunication = in.readByte() != 0;
        this.hasBleCommunication = in.readByte() != 0;
        this.hasSigmeshCommunication = in.readByte() != 0;
        this.hasHttpCommunication = in.readByte() != 0;
        // isOnline and isLocalOnline are read as two consecutive values in the order writeValue
        // wrote them, and a parcelled null overrides the false default from the field initializer.
        this.isOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isLocalOnline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.attribute = in.readLong();
        this.switchDp = in.readInt();
        // A new list is created first because readList fills an existing list rather than
        // returning one.
        this.faultDps = new ArrayList<Integer>();
        in.readList(this.faultDps, Integer.class.getClassLoader());
        this.schemaExt = in.readString();
        this.uiName = in.readString();
        // Each nested object is read with its own class loader so Android can find that class's
        // CREATOR, and hgwBean must come before deviceMeta, as in writeToParcel.
        this.hgwBean = in.readParcelable(HgwBean.class.getClassLoader());
        this.deviceMeta = in.readParcelable(DeviceMeta.class.getClassLoader());
        this.category = in.readString();
        this.timezoneId = in.readString();
        this.cadv = in.readString();
        this.meshId = in.readString();
        this.nodeId = in.readString();
        this.displayOrder = in.readInt();
        this.homeDisplayOrder = in.readInt();
        this.dpMaxTime = in.readLong();
        this.errorCode = in.readLong();
        // skills and dpName follow errorCode and are read back to back, matching their two
        // writeMap calls.
        this.skills = ParcelMaps.readMap(in);
        this.dpName = ParcelMaps.readMap(in);
        this.devKey = in.readString();
        this.mac = in.readString();
        this.parentId = in.readString();
        this.parentDevId = in.readString();
        // This follows the same pattern as faultDps: an empty list that readList then fills with
        // the parcelled items.
        this.devUpgradeStatus = new ArrayList<>();
        in.readList(devUpgradeStatus,UpgradeStatus.class.getClassLoader());
        this.sharedTime = in.readLong();
        this.devAttribute = in.readLong();
        this.deviceCategory = in.readString();
        this.categoryCode = in.readString();
        this.hasTuyaMeshCommunication = in.readByte() != 0;
        this.protocolAttribute = in.readLong();
        // baseAttribute is the last value written, so anything appended to writeToParcel must be
        // read after it.
        this.baseAttribute = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero means no special objects, such as file descriptors, are flagged in the parcel.
        return 0;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of most fields, leaving out dpTimes and deviceMeta; maps
        // and lists print through their own toString.
        return "DeviceBean{" +
                "iconUrl='" + iconUrl + '\'' +
                ", devId='" + devId + '\'' +
                ", name='" + name + '\'' +
                ", ui='" + ui + '\'' +
                ", verSw='" + verSw + '\'' +
                ", uiType='" + uiType + '\'' +
                ", productId='" + productId + '\'' +
                ", appRnVersion='" + appRnVersion + '\'' +
                ", uiPhase='" + uiPhase + '\'' +
                ", rnFind=" + rnFind +
                ", supportGroup=" + supportGroup +
                ", time=" + time +
                ", pv='" + pv + '\'' +
                ", bv='" + bv + '\'' +
                ", dps=" + dps +
                ", uiConfig=" + uiConfig +
                ", panelConfig=" + panelConfig +
                ", isShare=" + isShare +
                ", runtimeEnv='" + runtimeEnv + '\'' +
                ", gwType='" + gwType + '\'' +
                ", virtual=" + virtual +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", ability=" + ability +
                ", ip='" + ip + '\'' +
                ", i18nTime=" + i18nTime +
                ", localKey='" + localKey + '\'' +
                ", uuid='" + uuid + '\'' +
                ", communicationId='" + communicationId + '\'' +
                ", hasMqttCommunication=" + hasMqttCommunication +
                ", hasLanCommunication=" + hasLanCommunication +
                ", hasBleCommunication=" + hasBleCommunication +
                ", hasSigmeshCommunication=" + hasSigmeshCommunication +
                ", hasHttpCommunication=" + hasHttpCommunication +
                ", isOnline=" + isOnline +
                ", isLocalOnline=" + isLocalOnline +
                ", attribute=" + attribute +
                ", switchDp=" + switchDp +
                ", faultDps=" + faultDps +
                ", schemaExt='" + schemaExt + '\'' +
                ", uiName='" + uiName + '\'' +
                ", hgwBean=" + hgwBean +
                ", category='" + category + '\'' +
                ", timezoneId='" + timezoneId + '\'' +
                ", cadv='" + cadv + '\'' +
                ", meshId='" + meshId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", displayOrder=" + displayOrder +
                ", homeDisplayOrder=" + homeDisplayOrder +
                ", dpMaxTime=" + dpMaxTime +
                ", errorCode=" + errorCode +
                ", skills=" + skills +
                ", dpName=" + dpName +
                ", devKey='" + devKey + '\'' +
                ", mac='" + mac + '\'' +
                ", parentId='" + parentId + '\'' +
                ", parentDevId='" + parentDevId + '\'' +
                ", devUpgradeStatus=" + devUpgradeStatus +
                ", sharedTime=" + sharedTime +
                ", devAttribute=" + devAttribute +
                ", deviceCategory='" + deviceCategory + '\'' +
                ", categoryCode='" + categoryCode + '\'' +
                ", hasTuyaMeshCommunication=" + hasTuyaMeshCommunication +
                ", protocolAttribute=" + protocolAttribute +
                ", baseAttribute=" + baseAttribute +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each declared field, including the transient dps, in the order the Parcel
        // constructor reads them back; the flags argument is forwarded to ParcelMaps and to the
        // nested writeParcelable calls.
        dest.writeString(this.iconUrl);
        dest.writeString(this.devId);
        dest.writeString(this.name);
        dest.writeString(this.ui);
        dest.writeString(this.verSw);
        dest.writeString(this.uiType);
        dest.writeString(this.productId);
        dest.writeString(this.appRnVersion);
        dest.writeString(this.uiPhase);
        // Primitive booleans are encoded as a single byte, 1 for true and 0 for false, and
        // readByte() != 0 reverses this.
        dest.writeByte((byte) (this.rnFind ? 1 : 0));
        dest.writeByte((byte) (this.supportGroup ? 1 : 0));
        dest.writeLong(this.time);
        dest.writeString(this.pv);
        dest.writeString(this.bv);
        // The four maps are handed to ParcelMaps with the same flags; their byte layout is
        // whatever ParcelMaps defines, and its readMap must consume exactly that.
        ParcelMaps.writeMap(dest,flags,this.dps);
        ParcelMaps.writeMap(dest,flags,this.dpTimes);
        ParcelMaps.writeMap(dest,flags,this.uiConfig);
        ParcelMaps.writeMap(dest,flags,this.panelConfig);
        // writeValue is used for the boxed Booleans instead of writeByte so that a null flag is
        // recorded and restored as null.
        dest.writeValue(this.isShare);
        dest.writeString(this.runtimeEnv);
        dest.writeString(this.gwType);
        dest.writeByte((byte) (this.virtual ? 1 : 0));
        dest.writeString(this.lon);
        dest.writeString(this.lat);
        dest.writeInt(this.ability);
        dest.writeString(this.ip);
        dest.writeLong(this.i18nTime);
        dest.writeString(this.localKey);
        dest.writeString(this.uuid);
        dest.writeString(this.communicationId);
        dest.writeByte((byte) (this.hasMqttCommunication ? 1 : 0));
        dest.writeByte((byte) (this.hasLanCommunication ? 1 : 0));
        dest.writeByte((byte) (this.hasBleCommunication ? 1 : 0));
        dest.writeByte((byte) (this.hasSigmeshCommunication ? 1 : 0));
        dest.writeByte((byte) (this.hasHttpCommunication ? 1 : 0));
        dest.writeValue(this.isOnline);
        dest.writeValue(this.isLocalOnline);
        dest.writeLong(this.attribute);
        dest.writeInt(this.switchDp);
        // writeList tags each element with its type, which lets readList rebuild the Integer
        // values without a call per type.
        dest.writeList(this.faultDps);
        dest.writeString(this.schemaExt);
        dest.writeString(this.uiName);
        // writeParcelable records the object's class name before its contents, or a null marker,
        // so the reader can pick the right CREATOR or return null.
        dest.writeParcelable(this.hgwBean, flags);
        dest.writeParcelable(this.deviceMeta, flags);
        dest.writeString(this.category);
        dest.writeString(this.timezoneId);
        dest.writeString(this.cadv);
        dest.writeString(this.meshId);
        dest.writeString(this.nodeId);
        dest.writeInt(this.displayOrder);
        dest.writeInt(this.homeDisplayOrder);
        dest.writeLong(this.dpMaxTime);
        dest.writeLong(this.errorCode);
        ParcelMaps.writeMap(dest,flags,this.skills);
        ParcelMaps.writeMap(dest,flags,this.dpName);
        dest.writeString(this.devKey);
        dest.writeString(this.mac);
        dest.writeString(this.parentId);
        dest.writeString(this.parentDevId);
        // Each UpgradeStatus element goes through writeValue inside writeList, so it must be a
        // type that writeValue accepts, or writing throws.
        dest.writeList(this.devUpgradeStatus);
        dest.writeLong(this.sharedTime);
        dest.writeLong(this.devAttribute);
        dest.writeString(this.deviceCategory);
        dest.writeString(this.categoryCode);
        dest.writeByte((byte) (this.hasTuyaMeshCommunication ? 1 : 0));
        dest.writeLong(this.protocolAttribute);
        dest.writeLong(this.baseAttribute);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object, and
     * createFromParcel simply delegates to the protected Parcel constructor.
     */
    public static final Creator<DeviceBean2> CREATOR = new Creator<DeviceBean2>() {
        @Override
        public DeviceBean2 createFromParcel(Parcel source) {
            return new DeviceBean2(source);
        }

        @Override
        public DeviceBean2[] newArray(int size) {
            // Returns an array of the requested size whose slots all start as null.
            return new DeviceBean2[size];
        }
    };
}
