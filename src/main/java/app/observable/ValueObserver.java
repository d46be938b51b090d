package app.observable;

/**
 * Receives the values handed to an ObserverList. The return value says whether the observer
 * handled the value. Screens override onMessage or onNewMessage; onMessage falls through to
 * onNewMessage, which handles nothing unless overridden.
 */
public interface ValueObserver<T> {

    default boolean onMessage(T value) {
        return onNewMessage(value);
    }

    default boolean onNewMessage(T value) {
        return false;
    }
}
