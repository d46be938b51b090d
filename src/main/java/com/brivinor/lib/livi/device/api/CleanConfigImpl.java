/*
 * Lazily created singleton behind CleanConfig that holds feature flags for the current module's
 * style. The constructor builds two ModeInfo sets and the default items, then resets to the base
 * state. applyModule looks up the module's style in the robot API's module map, using 0 when the
 * module is unknown, and applyStyle always resets before it applies a style, so nothing carries
 * over from one module to the next. The getters return the live fields.
 */
package com.brivinor.lib.livi.device.api;

import android.content.Context;

import app.api.RobotApiHelper;

import app.resources.ResourceIds2;

import app.util.ToastUtil;

import com.brivinor.lib.livi.base.entity.keep.ModuleInfo;

import plugin.registry.PluginDescriptor;
import plugin.registry.PluginEntry;
import plugin.registry.PluginRegistryProvider;

import java.util.ArrayList;
import java.util.List;

class CleanConfigImpl implements CleanConfig {
    /**
     * volatile is needed by the double-checked locking in getInstance, so that other threads see a
     * fully built instance.
     */
    private static volatile CleanConfigImpl instance;
    private int mode;
    private int progress;
    private boolean selected;
    private boolean recording;
    private ModeInfo currentMode;
    private List<PluginDescriptor> items;
    private boolean enabled;
    private boolean active;
    private boolean done;
    private boolean visible;
    private int style = 0;
    private LabelSet labels = new LabelSet();
    private ModeInfo fullModeInfo;
    private ModeInfo shortModeInfo;
    private List<PluginDescriptor> defaultItems;
    private List<PluginDescriptor> pendingItems;

    /**
     * initModes has to run first, because resetState sets currentMode to fullModeInfo and would
     * otherwise set it to null.
     */
    private CleanConfigImpl() {
        this.initModes();
        this.resetState();
    }

    /**
     * The (Context, String) shape matches the launcher call the service list makes. The toast text
     * comes from the warning resource.
     */
    private static void showWarningToast(Context context, String value) {
        ToastUtil.show(context, context.getString(ResourceIds2.warningMessage));
    }

    /**
     * Style 1 sets mode 56, selected, the default items and disabled. Style 2 sets the short mode
     * set, recording, done, active, the pending items and disabled. Style 3 sets done, and both 3
     * and 4 hide. For example, style 3 ends with done true, visible false and all else at reset
     * values.
     */
    private void applyStyle(int style) {
        this.resetState();
        this.style = style;
        switch (style) {
            case 1:
                this.mode = 56;
                this.selected = true;
                this.items = this.defaultItems;
                this.enabled = false;
                break;
            case 2:
                this.currentMode = this.shortModeInfo;
                this.recording = true;
                this.done = true;
                this.items = this.pendingItems;
                this.active = true;
                this.enabled = false;
                break;
            case 3:
                this.done = true;
            // Style 3 falls through to here on purpose, so that it also reaches the visible =
            // false below.
            case 4:
                break;
            default:
                // other styles keep the reset state, including visibility
                return;
        }

        this.visible = false;
    }

    private static void showInfoToast(Context context, String value) {
        ToastUtil.show(context, context.getString(ResourceIds2.infoMessage));
    }

    /**
     * Builds the two step sets and two default entries whose launchers show the info and warning
     * toasts. pendingItems is created empty here.
     */
    private void initModes() {
        this.fullModeInfo = new ModeInfo();
        this.fullModeInfo.fullSteps = new int[]{1, 3, 4, 5, 6};
        this.fullModeInfo.shortSteps = new int[]{1, 2, 3, 4, 5};
        this.fullModeInfo.startMode = 1;
        this.fullModeInfo.endMode = 2;
        this.shortModeInfo = new ModeInfo();
        this.shortModeInfo.fullSteps = new int[]{4, 5, 6};
        this.shortModeInfo.shortSteps = new int[]{1, 2, 3, 4};
        this.shortModeInfo.startMode = 0;
        this.shortModeInfo.endMode = 2;
        this.defaultItems = new ArrayList<>();
        this.defaultItems.add(new PluginEntry(ResourceIds2.infoTitle, ResourceIds2.infoMessage, CleanConfigImpl::showInfoToast));
        this.defaultItems.add(new PluginEntry(ResourceIds2.warningTitle, ResourceIds2.warningMessage, CleanConfigImpl::showWarningToast));
        this.pendingItems = new ArrayList<>();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static CleanConfigImpl getInstance() {
        if (instance == null) {
            synchronized (CleanConfigImpl.class) {
                if (instance == null) {
                    instance = new CleanConfigImpl();
                }
            }
        }

        return instance;
    }

    /**
     * Base state: progress 96, enabled and visible, the full mode set, and the items read again
     * from the plugin registry on every reset. The label ids are written into the same LabelSet
     * object each time.
     */
    private void resetState() {
        this.mode = 0;
        this.progress = 96;
        this.selected = false;
        this.currentMode = this.fullModeInfo;
        this.recording = false;
        this.done = false;
        this.active = false;
        this.enabled = true;
        this.visible = true;
        this.items = PluginRegistryProvider.getRegistry().getPlugins();
        this.labels.hintRes = ResourceIds2.configHint;
        this.labels.emptyRes = ResourceIds2.configEmpty;
        this.labels.subtitleRes = ResourceIds2.configSubtitle;
        this.labels.buttonRes = ResourceIds2.configButton;
        this.labels.titleRes = ResourceIds2.configTitle;
    }

    /**
     * When the module has no entry, style 0 is applied, which leaves the plain reset state.
     */
    @Override
    public void applyModule(String module) {
        ModuleInfo info = (ModuleInfo) RobotApiHelper.getRobotApi().getModules().get(module);
        if (info != null) {
            this.applyStyle(info.getStyle());
        } else {
            this.applyStyle(0);
        }

    }

    @Override
    public int getModeCode() {
        return this.mode;
    }

    @Override
    public boolean isRecording() {
        return this.recording;
    }

    /**
     * Returns the stored list object itself, which is the registry's list, the default list or the
     * pending list depending on the style.
     */
    @Override
    public List<PluginDescriptor> getItems() {
        return this.items;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public ModeInfo getCurrentMode() {
        return this.currentMode;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    @Override
    public int getProgress() {
        return this.progress;
    }

    @Override
    public LabelSet getLabels() {
        // The same LabelSet instance is returned every time, and resetState overwrites its fields
        // in place.
        return this.labels;
    }
}
