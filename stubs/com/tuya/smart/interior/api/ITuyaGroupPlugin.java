/*
 * Stand-in for the vendor IoT SDK's internal ITuyaGroupPlugin. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.interior.api;

public class ITuyaGroupPlugin {

    public ITuyaGroupPlugin() {
    }

    public com.tuya.smart.interior.api.GroupCacheInstance getGroupCacheInstance() {
        return null;
    }
}
