/*
 * Stand-in for the vendor IoT SDK's Bluetooth mesh bean (BlueMeshBean). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.sdk.bean;

public class BlueMeshBean {
    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}
