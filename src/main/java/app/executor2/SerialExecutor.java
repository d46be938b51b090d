/*
 * Supplies one lazily created, process-wide executor that runs queued tasks one at a time, in
 * submission order.
 */
package app.executor2;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared executor with a single thread; queued tasks run one at a time.
 */
public class SerialExecutor extends ThreadPoolExecutor {
    private static volatile SerialExecutor instance;

    private SerialExecutor() {
        // Core size 0 still starts one worker when none is running, and the unbounded deque holds
        // every other task until that worker is free.
        super(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public static SerialExecutor getInstance() {
        if (instance == null) {
            synchronized (SerialExecutor.class) {
                if (instance == null) {
                    instance = new SerialExecutor();
                }
            }
        }
        return instance;
    }
}
