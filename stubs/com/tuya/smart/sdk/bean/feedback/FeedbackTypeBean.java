/*
 * Stand-in for the vendor IoT SDK's feedback bean (FeedbackTypeBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.feedback;

/** One kind of feedback the user can pick: its thread key (hdId, hdType) and title. */
public class FeedbackTypeBean {
    private String hdId;
    private int hdType;
    private String title;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
