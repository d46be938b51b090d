/*
 * Stand-in for the vendor IoT SDK's feedback bean (FeedbackBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean.feedback;

/** One feedback thread of the user: its kind, the last message and when it was written. */
public class FeedbackBean extends FeedbackTypeBean {
    private String content;
    private String dateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
