package app.observable;

import android.os.Handler;
import android.os.Looper;

import observer.DataObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * A java.util.Observable that holds its last value. setValue notifies on the calling thread,
 * postValue on the main thread. DataObservers are wrapped in a java.util.Observer, one wrapper
 * per observer, so deleteObserver finds it again.
 */
public class ObservableValue<T> extends Observable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<DataObserver<T>, Observer> wrappers = new HashMap<>();

    private volatile T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setChanged();
        notifyObservers(value);
    }

    public void postValue(final T value) {
        this.value = value;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    /**
     * Forgets the value without telling the observers.
     */
    public void clearValue() {
        this.value = null;
    }

    public synchronized void addObserver(final DataObserver<T> observer) {
        if (observer == null || wrappers.containsKey(observer)) {
            return;
        }
        Observer wrapper = new Observer() {
            @Override
            @SuppressWarnings("unchecked")
            public void update(Observable o, Object arg) {
                observer.dispatch(o, (T) arg);
            }
        };
        wrappers.put(observer, wrapper);
        addObserver(wrapper);
    }

    /**
     * Adds the observer and hands it the current value at once, if there is one.
     */
    public void addObserverAndNotify(DataObserver<T> observer) {
        addObserver(observer);
        T current = value;
        if (observer != null && current != null) {
            observer.dispatch(this, current);
        }
    }

    public synchronized void deleteObserver(DataObserver<T> observer) {
        Observer wrapper = wrappers.remove(observer);
        if (wrapper != null) {
            deleteObserver(wrapper);
        }
    }
}
