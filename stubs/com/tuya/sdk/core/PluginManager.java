/*
 * Stand-in for the vendor IoT SDK's plugin registry (PluginManager). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.sdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Services the SDK's parts offer one another, by interface. The stand-in cloud has none
 * registered yet, so a lookup answers null.
 */
public final class PluginManager {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private PluginManager() {
    }

    public static synchronized <T> T service(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
