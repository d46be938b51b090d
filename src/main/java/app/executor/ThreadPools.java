package app.executor;

import android.annotation.SuppressLint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {


    private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();


    /**
     * Volatile so that a read from any thread sees the latest factory. Only the default is ever
     * assigned here.
     */
    private static volatile ExecutorFactory currentFactory = DEFAULT_FACTORY;

    public static ExecutorFactory getFactory() {
        return currentFactory;
    }


    private static class DefaultExecutorFactory implements ExecutorFactory {

        /** Always uses a single-thread pool, whatever the mode. */
        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorMode executorMode) {

            // One thread whatever the mode, so tasks run one at a time in submission order.
            int cores = 1;

            // The queue is unbounded and the maximum size equals the core size, so extra tasks
            // wait in the queue instead of starting threads. The idle thread exits after 60
            // seconds.
            return createFixedPool(cores, threadFactory, executorMode);
        }


        /** Creates a fixed-size thread pool that cannot be reconfigured */
        @SuppressLint("ThreadPoolCreation")
        public ExecutorService createFixedPool(int corePoolSize, ThreadFactory threadFactory, ExecutorMode executorMode) {

            // Idle threads are released after 60 seconds of inactivity
            ThreadPoolExecutor delegate =
                    new ThreadPoolExecutor(
                            // corePoolSize
                            corePoolSize,
                            // maximumPoolSize
                            corePoolSize,
                            // keepAliveTime
                            60,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            // the threadFactory to use
                            threadFactory
                    );

            // Allow the core threads to time out
            delegate.allowCoreThreadTimeOut(true);

            // Wrap the ThreadPoolExecutor so it cannot be reconfigured
            return Executors.unconfigurableExecutorService(delegate);
        }
    }
}
