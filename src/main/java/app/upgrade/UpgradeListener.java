package app.upgrade;

/**
 * Callback interface for an upgrade run: per-device state updates and failures, progress counts,
 * success and timeout.
 */
public interface UpgradeListener {
    void onUpdate(int stage, String deviceIdentifier, NameValuePair stateChange);

    void onFailure(int stage, String deviceIdentifier, String version);

    void onProgress(int percentage, int progress);

    void onSuccess(int stage);

    void onTimeout(int stage);
}
