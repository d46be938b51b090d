package app.lifecycle;

/**
 * Listener for app foreground/background changes.
 */
public interface ForegroundListener {
    /**
     * Called when the app moves to foreground or background.
     * @param inForeground whether the app is now in foreground
     */
    void onForegroundChanged(boolean inForeground);
}
