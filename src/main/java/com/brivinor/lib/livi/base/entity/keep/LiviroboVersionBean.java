/*
 * Plain holder for version details: two pairs of code and minimum-code values, a name,
 * description, type, download URL, size and an add time. Each field has a getter and a setter, and
 * toString lists all ten fields.
 */
package com.brivinor.lib.livi.base.entity.keep;

public class LiviroboVersionBean {

    /**
     * Accessor names keep the lowercase letter after get or set, as in getvCode and setdMinCode,
     * so callers must use these exact spellings.
     */
    private int vCode;
    private int vMinCode;
    private String vName;
    private int dCode;
    private int dMinCode;
    private String desc;
    private String type;
    /**
     * Stored and returned exactly as set; nothing here checks its format.
     */
    private String downloadUrl;
    /**
     * Size is kept as text rather than a number, so any numeric comparison needs parsing by the
     * caller.
     */
    private String size;
    /**
     * Stored as a long with no conversion; it stays zero until setAddTime runs.
     */
    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public int getdCode() {
        return dCode;
    }

    public int getdMinCode() {
        return dMinCode;
    }

    public int getvCode() {
        return vCode;
    }

    public int getvMinCode() {
        return vMinCode;
    }

    public String getvName() {
        return vName;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setdCode(int dCode) {
        this.dCode = dCode;
    }

    public void setdMinCode(int dMinCode) {
        this.dMinCode = dMinCode;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvMinCode(int vMinCode) {
        this.vMinCode = vMinCode;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    @Override
    public String toString() {
        return "LiviroboVersionBean{" +
                "vCode=" + vCode +
                ", vMinCode=" + vMinCode +
                ", vName='" + vName + '\'' +
                ", dCode=" + dCode +
                ", dMinCode=" + dMinCode +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", size='" + size + '\'' +
                ", addTime=" + addTime +
                '}';
    }
}
