/*
 * Stand-in for the vendor IoT SDK's device bean (DeviceBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.ProductRefBean;
import com.tuya.smart.home.sdk.bean.DeviceBizPropBean;
import java.util.List;
import java.util.Map;

/**
 * A device as the cloud reports it: identity, state (online, data points) and product.
 */
public class DeviceBean {
    public String devId;
    public String name;
    private String iconUrl;
    private String ui;
    private String verSw;
    private String uiType;
    public String productId;
    private String appRnVersion;
    private String uiPhase;
    private boolean rnFind;
    private boolean supportGroup;
    private long time;
    private String pv;
    private String bv;
    private Map<String,Object> dps;
    private Map<String,Long> dpsTime;
    private Map<String,Object> uiConfig;
    private Map<String,Object> panelConfig;
    private Boolean isShare;
    private String runtimeEnv;
    private String gwType;
    private boolean virtual;
    private String lon;
    private String lat;
    private int ability;
    private String ip;
    private long i18nTime;
    public String localKey;
    public String uuid;
    private String communicationId;
    private boolean hasMqttCommunication;
    private boolean hasLanCommunication;
    private boolean hasBleCommunication;
    private boolean hasSigmeshCommunication;
    private boolean hasHttpCommunication;
    private Boolean isOnline;
    private Boolean isLocalOnline;
    private long attribute;
    private int switchDp;
    private List<Integer> faultDps;
    private String schemaExt;
    private String uiName;
    private ProductBean productBean;
    private String category;
    private String timezoneId;
    private String cadv;
    private String meshId;
    private String nodeId;
    private int displayOrder;
    private int homeDisplayOrder;
    private long dpMaxTime;
    private long errorCode;
    private Map<String,Object> skills;
    private Map<String,String> dpName;
    private String devKey;
    private String mac;
    private String parentId;
    private String parentDevId;
    private long sharedTime;
    private long devAttribute;
    private String deviceCategory;
    private String categoryCode;
    private boolean hasTuyaMeshCommunication;
    private long protocolAttribute;
    private long baseAttribute;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public Map<String,Object> getDps() {
        return dps;
    }

    public void setDps(Map<String,Object> dps) {
        this.dps = dps;
    }

    public Map<String,Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String,Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public Map<String,Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String,Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public Map<String,Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String,Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public boolean isHasMqttCommunication() {
        return hasMqttCommunication;
    }

    public void setHasMqttCommunication(boolean hasMqttCommunication) {
        this.hasMqttCommunication = hasMqttCommunication;
    }

    public boolean isHasLanCommunication() {
        return hasLanCommunication;
    }

    public void setHasLanCommunication(boolean hasLanCommunication) {
        this.hasLanCommunication = hasLanCommunication;
    }

    public boolean isHasBleCommunication() {
        return hasBleCommunication;
    }

    public void setHasBleCommunication(boolean hasBleCommunication) {
        this.hasBleCommunication = hasBleCommunication;
    }

    public boolean isHasSigmeshCommunication() {
        return hasSigmeshCommunication;
    }

    public void setHasSigmeshCommunication(boolean hasSigmeshCommunication) {
        this.hasSigmeshCommunication = hasSigmeshCommunication;
    }

    public boolean isHasHttpCommunication() {
        return hasHttpCommunication;
    }

    public void setHasHttpCommunication(boolean hasHttpCommunication) {
        this.hasHttpCommunication = hasHttpCommunication;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public int getSwitchDp() {
        return switchDp;
    }

    public void setSwitchDp(int switchDp) {
        this.switchDp = switchDp;
    }

    public List<Integer> getFaultDps() {
        return faultDps;
    }

    public void setFaultDps(List<Integer> faultDps) {
        this.faultDps = faultDps;
    }

    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public Map<String,Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String,Object> skills) {
        this.skills = skills;
    }

    public Map<String,String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String,String> dpName) {
        this.dpName = dpName;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public long getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(long sharedTime) {
        this.sharedTime = sharedTime;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public boolean getHasTuyaMeshCommunication() {
        return hasTuyaMeshCommunication;
    }

    public void setHasTuyaMeshCommunication(boolean hasTuyaMeshCommunication) {
        this.hasTuyaMeshCommunication = hasTuyaMeshCommunication;
    }

    public long getProtocolAttribute() {
        return protocolAttribute;
    }

    public void setProtocolAttribute(long protocolAttribute) {
        this.protocolAttribute = protocolAttribute;
    }

    public long getBaseAttribute() {
        return baseAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    private boolean blueMesh;
    private boolean sigMesh;

    public boolean isBlueMesh() {
        return blueMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    private boolean beacon;
    private boolean bluetooth;
    private Map<String, Object> meta;
    private Map<String, SchemaBean> schemaMap;
    private DeviceBizPropBean deviceBizPropBean;
    private ProductRefBean productRefBean;

    public boolean isBeacon() {
        return beacon;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }
}
