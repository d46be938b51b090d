package com.brivinor.lib.livi.device.api;

public final class CleanConfigProvider {
    /**
     * Always returns the same lazily created shared instance.
     */
    public static CleanConfig getConfig() {
        return CleanConfigImpl.getInstance();
    }
}
