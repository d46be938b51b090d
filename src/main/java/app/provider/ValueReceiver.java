package app.provider;

/**
 * 接收某个值
 */
public interface ValueReceiver<T> {
    /**
     * 接收该类型的值
     * @param v 值提供者
     */
    void accept(Supplier<T> v);
}
