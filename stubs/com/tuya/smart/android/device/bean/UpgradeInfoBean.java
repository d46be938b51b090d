/*
 * Stand-in for the vendor IoT SDK's firmware upgrade bean (UpgradeInfoBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.device.bean;

import com.tuya.sdk.device.enums.UpgradeModeEnum;

public class UpgradeInfoBean {
    private String desc;
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private int timeout;
    private int upgradeType;
    private int type;
    private String typeDesc;
    private long lastUpgradeTime;
    private long firmwareDeployTime;
    private long fileSize;
    private int controlType;
    private String upgradingDesc;
    private String downloadingDesc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public String getDownloadingDesc() {
        return downloadingDesc;
    }

    public void setDownloadingDesc(String downloadingDesc) {
        this.downloadingDesc = downloadingDesc;
    }

    private UpgradeModeEnum upgradeMode;

    public UpgradeModeEnum getUpgradeMode() {
        return upgradeMode;
    }
}
