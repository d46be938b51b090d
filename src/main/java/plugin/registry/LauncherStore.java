/*
 * Holds one string-typed launcher that callers can set and read back.
 */
package plugin.registry;

public interface LauncherStore {
    void setLauncher(Launcher<String> launcher);
    Launcher<String> getLauncher();
}
