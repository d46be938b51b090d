/*
 * Public entry point that returns the shared LauncherStoreImpl singleton behind its interface.
 */
package plugin.registry;

public final class LauncherStores {
    

    public static LauncherStore get() {
        return LauncherStoreImpl.getInstance();
    }

}
