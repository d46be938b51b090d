package observer;

import java.util.Observable;

/**
 * Receives the values of an app.observable.ObservableValue. Screens override the one callback
 * they use (onChanged, update, onDataChanged, onDataUpdate or onUpdate); dispatch calls each of
 * them, and the ones left alone do nothing. It is not a java.util.Observer itself: a typed
 * update(Observable, T) would clash with Observer.update(Observable, Object), so ObservableValue
 * wraps it.
 */
public interface DataObserver<T> {

    default void onChanged(Observable observable, T data) {
    }

    default void update(Observable observable, T data) {
    }

    default void onDataChanged(Observable observable, T data) {
    }

    default void onDataUpdate(Observable observable, T data) {
    }

    default void onUpdate(Observable observable, T data) {
    }

    default void dispatch(Observable observable, T data) {
        onChanged(observable, data);
        update(observable, data);
        onDataChanged(observable, data);
        onDataUpdate(observable, data);
        onUpdate(observable, data);
    }
}
