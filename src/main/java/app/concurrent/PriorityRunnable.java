package app.concurrent;

final class PriorityRunnable implements Runnable {
  private final Runnable delegate;
  public PriorityRunnable(Runnable delegate, int priority) {
    // The priority argument is not used; run() always applies the default priority.
    this.delegate = delegate;
  }
  @Override
  public final void run() {
    // With no thread id, this sets the calling thread, which is the new worker thread.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    delegate.run();
  }
}
