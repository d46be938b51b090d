/*
 * Stand-in for the vendor IoT SDK's voice file bean (SweeperFileListInfoBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.optimus.sweeper.api.bean;

import java.util.List;

/**
 * A plain data holder for one entry of the sweeper kit's voice-file list, with an id, a name, a
 * description, three URLs, a region list and extra data, each with a getter and setter and no
 * checks.
 */
public class SweeperFileListInfoBean {
    private long id;
    private String name;
    private String desc;
    private String auditionUrl;
    private String officialUrl;
    private String imgUrl;
    private List<String> region;
    private String extendData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAuditionUrl() {
        return auditionUrl;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public void setOfficialUrl(String officialUrl) {
        this.officialUrl = officialUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getRegion() {
        return region;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }

    public String getExtendData() {
        return extendData;
    }

    public void setExtendData(String extendData) {
        this.extendData = extendData;
    }
}
