/*
 * Process-wide singleton that holds the current string launcher. It also carries the static
 * registry slot that PluginRegistryProvider fills lazily.
 */
package plugin.registry;

class LauncherStoreImpl implements LauncherStore {

    private static volatile LauncherStoreImpl instance = null;
    private Launcher<String> launcher;
    static PluginRegistry registry;
    private LauncherStoreImpl() {
        // Do nothing
    }

    /**
     * Double-checked locking. The volatile instance field lets the unsynchronized first check see
     * a fully constructed object.
     */
    static LauncherStoreImpl getInstance() {
        if (instance == null) {
            synchronized (LauncherStoreImpl.class) {
                if (instance == null) {
                    instance = new LauncherStoreImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void setLauncher(Launcher<String> launcher) {
        this.launcher = launcher;
    }

    @Override
    public Launcher<String> getLauncher() {
        return launcher;
    }
}
