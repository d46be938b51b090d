/*
 * Creates the registry lazily through reflection and caches it in LauncherStoreImpl's static
 * field, so later calls return the same instance.
 */
package plugin.registry;

/**
 * Lazily creates and caches the plugin registry.
 */
public final class PluginRegistryProvider {

    public static PluginRegistry getRegistry() {
        PluginRegistry registry;
        if ((registry = LauncherStoreImpl.registry) == null) {
            try{
                // If reflection throws, the trace is printed and null is returned. The cache stays
                // empty, so the next call tries again.
                registry = (PluginRegistryImpl.class).newInstance();
                LauncherStoreImpl.registry = registry;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return registry;
    }

}
