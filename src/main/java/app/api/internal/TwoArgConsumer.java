package app.api.internal;

/**
 * Takes two values and returns nothing.
 */
public interface TwoArgConsumer<T, U> {
    void accept(T t, U u);
}
