/*
 * Carries one feedback message: id, content, ctime, type, hdId and hdType. The fields are filled
 * through setters, and toString is the only method here that reads them.
 */
package app.bean;

public class FeedbackMsgBean2 {
  private int id;
  private String content;
  private int ctime;
  private int type;
  private String hdId;
  private int hdType;

  public void setType(int type) {
    this.type = type;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCtime(int ctime) {
    this.ctime = ctime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setHdType(int hdType) {
    this.hdType = hdType;
  }

  public void setHdId(String hdId) {
    this.hdId = hdId;
  }

  /**
   * Log output is labelled FeedbackMsgBean rather than the class name.
   */
  @Override public String toString() {
    return "FeedbackMsgBean{" +
        "id=" + id +
        ", content='" + content + '\'' +
        ", ctime=" + ctime +
        ", type=" + type +
        ", hdId='" + hdId + '\'' +
        ", hdType=" + hdType +
        '}';
  }
}
