/*
 * Holds a user that a home is shared with: member id, remark name, user name, icon url, mobile and
 * home id. All six are set through setters, but only memberId, remarkName and iconUrl have
 * getters.
 */
package app.bean;

public class SharedUserInfoBean2 {
  private long memberId; // 分享用户ID
  private String remarkName; // 备注名称
  private String userName;
  private String iconUrl;// 头像
  private String mobile; // 手机号
  private long homeId;

  public void setRemarkName(String remarkName) {
    this.remarkName = remarkName;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public void setMemberId(long memberId) {
    this.memberId = memberId;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public long getMemberId() {
    return memberId;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setHomeId(long homeId) {
    this.homeId = homeId;
  }

  public String getRemarkName() {
    return remarkName;
  }

  /**
   * The output labels memberId as "memeberId", so log searches need that spelling.
   */
  @Override public String toString() {
    return "SharedUserInfoBean{" +
        "memeberId=" + memberId +
        ", remarkName='" + remarkName + '\'' +
        ", userName='" + userName + '\'' +
        ", iconUrl='" + iconUrl + '\'' +
        ", mobile='" + mobile + '\'' +
        ", homeId=" + homeId +
        '}';
  }
}
