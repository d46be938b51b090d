/*
 * Stand-in for the vendor IoT SDK's internal Application. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.sdk;

public class Application {

    public Application() {
    }

    public java.lang.Object getApplicationContext() {
        return null;
    }

    public java.lang.Object getPackageName() {
        return null;
    }
}
