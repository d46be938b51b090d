package app.observable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of ValueObservers that keeps the last value handed to it.
 */
public class ObserverList<T> {

    private final List<ValueObserver<T>> observers = new CopyOnWriteArrayList<>();

    private volatile T lastValue;

    public void addObserver(ValueObserver<T> observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * Adds the observer and hands it the last value at once, if there is one.
     */
    public void addObserverAndNotify(ValueObserver<T> observer) {
        addObserver(observer);
        T value = lastValue;
        if (observer != null && value != null) {
            observer.onMessage(value);
        }
    }

    public void removeObserver(ValueObserver<T> observer) {
        observers.remove(observer);
    }

    /**
     * Hands the value to every observer; true if one of them handled it.
     */
    public boolean contains(T value) {
        lastValue = value;
        boolean handled = false;
        for (ValueObserver<T> observer : observers) {
            if (observer.onMessage(value)) {
                handled = true;
            }
        }
        return handled;
    }
}
