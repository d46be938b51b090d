/*
 * Contract for the shared clean-screen configuration: getters for flags, mode code, progress, list
 * items, mode step sets and label resource ids, plus applyModule, which changes all of them at
 * once.
 */
package com.brivinor.lib.livi.device.api;

import plugin.registry.PluginDescriptor;

import java.util.List;

public interface CleanConfig {
    void applyModule(String module);

    int getModeCode();

    boolean isRecording();

    List<PluginDescriptor> getItems();

    boolean isEnabled();

    boolean isActive();

    boolean isDone();

    ModeInfo getCurrentMode();

    boolean isVisible();

    boolean isSelected();

    int getProgress();

    LabelSet getLabels();

    /**
     * Groups five string resource ids. getStringRes returns the same titleRes as getTitleRes.
     */
    class LabelSet {
        int titleRes;
        int subtitleRes;
        int hintRes;
        int buttonRes;
        int emptyRes;

        public int getTitleRes() {
            return titleRes;
        }

        public int getStringRes() {
            return titleRes;
        }
    }

    /**
     * Two step sequences (full and short) plus start and end mode values for one mode set. The
     * arrays are returned as they are stored.
     */
    class ModeInfo {
        int[] fullSteps;
        int[] shortSteps;
        int startMode;
        int endMode;

        public int[] getShortSteps() {
            return shortSteps;
        }

        public int getEndMode() {
            return endMode;
        }

        public int[] getFullSteps() {
            return fullSteps;
        }

        public int getStartMode() {
            return startMode;
        }
    }
}
