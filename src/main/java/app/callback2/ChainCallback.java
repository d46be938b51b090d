package app.callback2;

/**
 * Callback that registers encoders on a registry.
 */
public interface ChainCallback {
    /**
     * @param reg registry to bind encoders to
     */
    public void register(TypedRegistry<?> reg);
}
