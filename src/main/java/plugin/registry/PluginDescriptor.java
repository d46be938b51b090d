/*
 * Describes a plugin by its icon resource, title resource and string launcher.
 */
package plugin.registry;

public interface PluginDescriptor {
    int getIconResId();
    int getTitle();
    Launcher<String> getLauncher();
}
