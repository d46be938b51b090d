/*
 * Stand-in for the vendor IoT SDK's internal ProductRefBean. Not the vendor's code: written for this build
 * from the calls of the in-tree vendor copies under src/main/java/com/tuya only (see README, stand-ins).
 */
package com.tuya.smart.home.sdk.bean;

import java.util.Map;

public class ProductRefBean {
    private Map<String, Object> configMetas;

    public Map<String, Object> getConfigMetas() {
        return configMetas;
    }
}
