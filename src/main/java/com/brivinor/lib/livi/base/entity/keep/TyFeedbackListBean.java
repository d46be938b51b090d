/*
 * Holds one batch of feedback messages together with an int lastTime value, both set and read
 * through plain accessors.
 */
package com.brivinor.lib.livi.base.entity.keep;

import java.util.List;

public class TyFeedbackListBean {
    private int lastTime;
    /**
     * Null until setList runs; the list reference is stored and returned unchanged.
     */
    private List<TyFeedbackMsgBean> list;
    public int getLastTime() {
        return lastTime;
    }

    public List<TyFeedbackMsgBean> getList() {
        return list;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public void setList(List<TyFeedbackMsgBean> list) {
        this.list = list;
    }


    @Override
    public String toString() {
        return "TyFeedbackListBean{" +
                "lastTime=" + lastTime +
                ", list=" + list +
                '}';
    }
}
