/*
 * Wraps a set of cleaning history records. totalCount is set on its own and is not derived from
 * the list's size. datas stays null until setDatas runs.
 */
package app.bean;

import java.util.List;

public class SweeperHistory2 {
  private List<SweeperHistoryBean2> datas;
  private int totalCount;

  public List<SweeperHistoryBean2> getDatas() {
    return datas;
  }

  public void setDatas(List<SweeperHistoryBean2> datas) {
    this.datas = datas;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  @Override
  public String toString() {
    return "SweeperHistory{" +
        "datas=" + datas +
        ", totalCount=" + totalCount +
        '}';
  }
}
