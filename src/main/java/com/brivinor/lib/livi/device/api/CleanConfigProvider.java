package com.brivinor.lib.livi.device.api;

public final class CleanConfigProvider {
    /**
     * Always returns the same lazily created shared instance.
     */
    public static CleanConfig getConfig() {
        return CleanConfigImpl.getInstance();
    }

    private static final CleanConfigProvider INSTANCE = new CleanConfigProvider();

    /**
     * Screens ask the provider itself by capability name; each answer is read from the shared
     * config's value of that role.
     */
    public static CleanConfigProvider getInstance() {
        return INSTANCE;
    }

    public void applyModule(String module) {
        getConfig().applyModule(module);
    }

    public boolean isRecording() {
        return getConfig().isRecording();
    }

    public boolean isActive() {
        return getConfig().isActive();
    }

    public boolean isDone() {
        return getConfig().isDone();
    }

    public CleanConfig.ModeInfo getCurrentMode() {
        return getConfig().getCurrentMode();
    }

    public CleanConfig.ModeInfo getCurrentModeInfo() {
        return getCurrentMode();
    }

    public CleanConfig.ModeInfo getModeInfo() {
        return getCurrentMode();
    }

    /** Room (map) selection is on unless the style turns the config off. */
    public boolean isMapSelectEnabled() {
        return getConfig().isEnabled();
    }

    public boolean isCleanAllowed() {
        return getConfig().isEnabled();
    }

    public boolean hasMapFeature() {
        return getConfig().isEnabled();
    }

    public boolean isMapUnsupported() {
        return !getConfig().isEnabled();
    }

    public boolean supportsPinTo() {
        return getConfig().isDone();
    }

    /** The short (simple) mode set belongs to the recording style. */
    public boolean isSimpleMode() {
        return getConfig().isRecording();
    }

    public boolean isPaintSupported() {
        return getConfig().isSelected();
    }

    public boolean isRankingEnabled() {
        return getConfig().isSelected();
    }

    public boolean supportsYClean() {
        return getConfig().isActive();
    }

    public boolean isReady() {
        return getConfig().isVisible();
    }

    public boolean isSupported() {
        return getConfig().isVisible();
    }

    public boolean isBasicCapable() {
        return getConfig().isVisible();
    }

    public boolean supportsTimeSetting() {
        return getConfig().isVisible();
    }

    public boolean isCarpetSupported() {
        return getConfig().isVisible();
    }

    public boolean isHidden() {
        return !getConfig().isVisible();
    }

    /** A style that hides the clean screen's controls also locks the map-edit menu. */
    public boolean isConfigLocked() {
        return !getConfig().isVisible();
    }

    /** Opacity 0..255 from the progress percentage (96 by default). */
    public int getAlpha() {
        return getConfig().getProgress() * 255 / 100;
    }

    public int getTransparency() {
        return 255 - getAlpha();
    }

    public CleanConfig.LabelSet getSleepingInfo() {
        return getConfig().getLabels();
    }
}
