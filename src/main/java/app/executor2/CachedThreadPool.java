/*
 * Supplies one lazily created, process-wide pool that keeps no core threads and hands each task to
 * an idle or newly started thread.
 */
package app.executor2;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared cached thread pool: threads are created on demand and idle out after 60 seconds.
 */
public class CachedThreadPool extends ThreadPoolExecutor {
    private static volatile CachedThreadPool instance;
    private CachedThreadPool() {
        // The SynchronousQueue holds no tasks, so a submission never waits in a queue; idle
        // threads end after 60 seconds.
        super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public static CachedThreadPool getInstance() {
        if (instance == null) {
            synchronized (CachedThreadPool.class) {
                if (instance == null) {
                    instance = new CachedThreadPool();
                }
            }
        }
        return instance;
    }
}
