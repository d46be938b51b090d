/*
 * Descriptor that stores the title resource ID, icon resource ID and launcher given at
 * construction. No setters change them afterwards.
 */
package plugin.registry;

public class PluginEntry implements PluginDescriptor {

    private int titleResId;
    private int iconResId;
    private Launcher<String> launcher;

    /**
     * The argument order is title then icon, the reverse of the getter order in PluginDescriptor.
     */
    public PluginEntry(int titleResId, int iconResId, Launcher<String> launcher) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.launcher = launcher;
    }

    @Override
    public int getIconResId() {
        return iconResId;
    }

    @Override
    public int getTitle() {
        // Returns the title resource ID passed first to the constructor.
        return titleResId;
    }

    @Override
    public Launcher<String> getLauncher() {
        return launcher;
    }
}
