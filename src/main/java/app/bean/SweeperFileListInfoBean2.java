/*
 * Describes one file entry from a list: id, name, description, audition and official URLs, an
 * image URL, a region list and a JSON string in extendData. Alias getters map these onto the names
 * other code asks for. getFileName returns officialUrl, getUrl returns auditionUrl, and
 * getVoiceType reads "md5" from extendData.
 */
package app.bean;

import java.util.List;
import java.util.Map;

import json.JsonHelper;

public class SweeperFileListInfoBean2 {
  private long fileId;
  private String name; // 名字
  private String desc;
  private String auditionUrl;
  private String officialUrl;
  private String imgUrl;
  private String extendData;
  private List<String> region;

  public void setExtendData(String extendData) {
    this.extendData = extendData;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setAuditionUrl(String auditionUrl) {
    this.auditionUrl = auditionUrl;
  }

  public String getAuditionUrl() {
    return auditionUrl;
  }

  public void setFileId(long fileId) {
    this.fileId = fileId;
  }

  public String getDesc() {
    return desc;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public String getOfficialUrl() {
    return officialUrl;
  }

  public String getName() {
    return name;
  }

  public String getExtendData() {
    return extendData;
  }

  public void setRegion(List<String> region) {
    this.region = region;
  }

  public void setOfficialUrl(String officialUrl) {
    this.officialUrl = officialUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The voice pack file the robot downloads (DP 127 "url").
   */
  public String getFileName() {
    return officialUrl;
  }

  /**
   * The sample that the app plays before a pack is chosen.
   */
  public String getUrl() {
    return auditionUrl;
  }

  /**
   * The pack's checksum (DP 127 "md5"), kept in extendData; null when extendData has none.
   */
  public String getVoiceType() {
    // Parses extendData into a Map and reads the "md5" key. For example, {"md5":"ab12"} gives
    // "ab12", and a non-string value is turned into text by String.valueOf. If parsing throws, or
    // returns null so that get fails, the exception is caught and null is returned.
    try {
      Object md5 = JsonHelper.MapHolder.fromJson(extendData, Map.class).get("md5");
      return md5 == null ? null : String.valueOf(md5);
    } catch (Exception e) {
      return null;
    }
  }

  @Override public String toString() {
    return "SweeperFileListInfoBean{" +
        "id=" + fileId +
        ", name='" + name + '\'' +
        ", desc='" + desc + '\'' +
        ", auditionUrl='" + auditionUrl + '\'' +
        ", officialUrl='" + officialUrl + '\'' +
        ", imgUrl='" + imgUrl + '\'' +
        ", region=" + region +
        ", extendData='" + extendData + '\'' +
        '}';
  }
}
