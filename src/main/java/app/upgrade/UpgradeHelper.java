/*
 * Static methods that mirror UpgradeListener's onFailure, onUpdate, onSuccess and onProgress. Each
 * takes the target listener as its first argument, followed by that callback's values.
 */
package app.upgrade;

// No-op handlers for UpgradeListener callbacks.
public final class UpgradeHelper {

    public static void reportFailure(UpgradeListener upgradeListener, int stage, String deviceIdentifier, String version) {
    }

    public static void reportUpdate(UpgradeListener upgradeListener, int stage,
                                    String deviceIdentifier, NameValuePair stateChange) {
    }

    public static void reportSuccess(UpgradeListener upgradeListener, int stage) {
    }

    public static void reportProgress(UpgradeListener upgradeListener, int total, int progress) {
    }
}
