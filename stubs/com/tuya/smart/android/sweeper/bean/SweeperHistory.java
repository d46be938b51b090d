/*
 * Stand-in for the vendor IoT SDK's clean record page (SweeperHistory). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.sweeper.bean;

import java.util.List;

public class SweeperHistory {
    private int totalCount;
    private List<SweeperHistoryBean> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SweeperHistoryBean> getDatas() {
        return datas;
    }

    public void setDatas(List<SweeperHistoryBean> datas) {
        this.datas = datas;
    }
}
