package app.component;

import app.provider.Supplier;

// Stand-in for Firebase's OptionalProvider: null until a delegate is set, then the delegate's value.
class DeferredProvider<T> implements Supplier<T> {
    private volatile Supplier<T> delegate;

    static <T> DeferredProvider<T> empty() {
        return new DeferredProvider<>();
    }

    void setDelegate(Supplier<T> delegate) {
        synchronized (this) {
            if (this.delegate != null) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            this.delegate = delegate;
        }
    }

    @Override
    public T get() {
        Supplier<T> current = delegate;
        return current == null ? null : current.get();
    }
}
