/*
 * Stand-in for the vendor IoT SDK's internal Result. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.android.mvp.bean;

public class Result {

    public Result() {
    }

    public java.lang.Object getObj() {
        return null;
    }
}
