package uikit;

/**
 * Marker for the app's top-level screens.
 */
public interface UiContract {
}
