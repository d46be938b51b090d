/*
 * Pairs a feedback type string with its list of FeedbackTypeBean2 entries.
 */
package app.bean;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypeRespBean2 {
  private String type;
  private List<FeedbackTypeBean2> list;

  /**
   * Creates and stores an empty list on the first call when none is set, so callers get a list
   * they can add to directly.
   */
  public List<FeedbackTypeBean2> getList() {
    if (list == null) {
      list = new ArrayList<>();
    }
    return list;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override public String toString() {
    return "FeedbackTypeRespBean{" +
        "type='" + type + '\'' +
        ", list=" + list +
        '}';
  }
}
