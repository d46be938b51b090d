/*
 * Carries a third-party login: an int type and an access token string. Both are set and read
 * through plain accessors that check nothing.
 */
package app.bean;

public class ThirdLoginBean {
  private int type;
  private String accessToken;

  public String getAccessToken() {
    return accessToken;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  @Override public String toString() {
    return "ThirdLoginBean{" +
        "type=" + type +
        ", accessToken='" + accessToken + '\'' +
        '}';
  }
}
