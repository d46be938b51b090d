package app.component;

import app.provider.Supplier;

// Stand-in for Firebase's Lazy: calls the factory once, on the first get, and keeps its value.
public class LazyProvider<T> implements Supplier<T> {
    private static final Object UNSET = new Object();
    private volatile Object value = UNSET;
    private volatile Supplier<T> factory;

    public LazyProvider(Supplier<T> factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                result = value;
                if (result == UNSET) {
                    result = factory.get();
                    value = result;
                    factory = null;
                }
            }
        }
        return (T) result;
    }
}
