/*
 * Stand-in for the vendor IoT SDK's feedback bean (FeedbackTypeRespBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.feedback;

import java.util.List;

/** A group of feedback kinds under one heading. */
public class FeedbackTypeRespBean {
    private String type;
    private List<FeedbackTypeBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FeedbackTypeBean> getList() {
        return list;
    }

    public void setList(List<FeedbackTypeBean> list) {
        this.list = list;
    }
}
