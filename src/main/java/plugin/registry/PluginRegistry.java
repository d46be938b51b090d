/*
 * Lists plugin descriptors and looks up a string launcher by name.
 */
package plugin.registry;

import java.util.List;

public interface PluginRegistry {
    List<PluginDescriptor> getPlugins();
    Launcher<String> findLauncher(String name);
}
