/*
 * Creates threads through the platform default factory. Each task is wrapped in a PriorityRunnable
 * that sets the default priority before running it, and each thread is then renamed to the one
 * name given at construction.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.core.Preconditions;

/**
 * Thread factory that gives every thread the same name.
 */
public class NamedThreadFactory implements ThreadFactory {
  private final String threadName;
  private final ThreadFactory delegate = Executors.defaultThreadFactory();

  public NamedThreadFactory(String threadName) {
    Preconditions.checkNotNull(threadName, "Name must not be null");
    this.threadName = threadName;
  }

  @Override
  public final Thread newThread(Runnable r) {
    // The task is wrapped before delegation, so the priority reset runs on the new thread itself
    // when it starts.
    Thread thread = delegate.newThread(new PriorityRunnable(r, 0));
    thread.setName(threadName);
    return thread;
  }
}
