/*
 * Stand-in for the vendor IoT SDK's internal ITuyaLogPlugin. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.log;

public class ITuyaLogPlugin {

    public ITuyaLogPlugin() {
    }

    public void event(java.lang.String p0, java.util.Map<java.lang.String,java.lang.Object> p1) {
    }
}
