/*
 * Builds an ExecutorService from a ThreadFactory and an ExecutorMode preference.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {

    ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorMode executorMode);
}
