/*
 * Lazily creates one shared ThreadPoolExecutor behind a double-checked-locking singleton;
 * peekExecutor only reads the field and returns null before the first getExecutor call.
 */
package app.api;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 *
 */
public class ExecutorHolder {
    private static volatile ExecutorHolder instance;
    private ThreadPoolExecutor executor;

    private ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }

    public synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            // Core size 0 with an unbounded queue means at most one worker: tasks run one at a
            // time in submission order, and the thread exits after 60 idle seconds.
            executor =
                    new ThreadPoolExecutor(
                            0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
        return executor;
    }

    public ThreadPoolExecutor peekExecutor() {
        return executor;
    }
}
