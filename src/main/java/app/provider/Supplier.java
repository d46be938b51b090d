package app.provider;

/**
 * 提供一个值
 */
public interface Supplier<T> {
    /**
     * 获取一个值
     */
    T get();
}
