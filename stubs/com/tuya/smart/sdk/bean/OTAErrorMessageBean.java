/*
 * Stand-in for the vendor IoT SDK's OTA error bean (OTAErrorMessageBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String title;
}
