package app.executor;

/** Execution preference passed to an {@link ExecutorFactory}. */
public enum ExecutorMode {
    /**
     * The default factory builds a single-thread pool for every mode.
     */
    LOW_POWER,
    HIGH_SPEED,
}
