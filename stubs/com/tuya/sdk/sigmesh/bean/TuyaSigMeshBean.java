/*
 * Stand-in for the vendor IoT SDK's internal TuyaSigMeshBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.sdk.sigmesh.bean;

public class TuyaSigMeshBean {

    public TuyaSigMeshBean() {
    }

    public java.lang.Object getProvisionedMeshNode() {
        return null;
    }
}
