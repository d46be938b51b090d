/*
 * Mutable bean describing one upgrade. It holds version and currentVersion, a status, type codes
 * with a type description, a timeout, file size, control type, two timestamps, and the texts for
 * the downloading and upgrading states. Values go in through setters. Only version,
 * currentVersion, desc, upgradeType, upgradeStatus and type can be read back through getters;
 * toString prints all fourteen fields.
 */
package app.upgrade;

public class UpgradeInfo {
    /**
     * Unset fields keep Java defaults: strings stay null and numeric fields stay 0.
     */
    private String desc;
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private int timeout;
    private int upgradeType;
    private int type;
    private String typeDesc;
    /**
     * The two time fields and fileSize are plain longs; the caller chooses their units and nothing
     * here converts them.
     */
    private long lastUpgradeTime;
    private long firmwareDeployTime;
    private long fileSize;
    private int controlType;
    private String upgradingDesc;
    private String downloadingDesc;


    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDownloadingDesc(String downloadingDesc) {
        this.downloadingDesc = downloadingDesc;
    }


    public int getUpgradeType() {
        return upgradeType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }


    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }

    /**
     * Quotes string fields and prints numbers bare. For example, a new instance with only
     * setVersion("1.2") prints "UpgradeInfoBean{desc='null', upgradeStatus=0, version='1.2', ..."
     * through to downloadingDesc='null'.
     */
    @Override
    public String toString() {
        return "UpgradeInfoBean{" +
                "desc='" + desc + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                ", version='" + version + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", timeout=" + timeout +
                ", upgradeType=" + upgradeType +
                ", type=" + type +
                ", typeDesc='" + typeDesc + '\'' +
                ", lastUpgradeTime=" + lastUpgradeTime +
                ", firmwareDeployTime=" + firmwareDeployTime +
                ", fileSize=" + fileSize +
                ", controlType=" + controlType +
                ", upgradingDesc='" + upgradingDesc + '\'' +
                ", downloadingDesc='" + downloadingDesc + '\'' +
                '}';
    }
}
