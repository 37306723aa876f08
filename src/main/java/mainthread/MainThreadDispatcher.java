/*
 * Provides one shared instance, created on the first getInstance call. post queues runnables on a
 * main-looper handler that HandlerHolder creates on the first post. The holder's fixed thread pool
 * serves ThreadSwitchExecutor in mode 0.
 */
package mainthread;

import android.os.Looper;

import tasks.BaseTaskExecutor;

/**
 * Handy main thread dispatcher utility.
 */
public final class MainThreadDispatcher extends BaseTaskExecutor {
  public static volatile MainThreadDispatcher instance;

  public final HandlerHolder holder = new HandlerHolder();

  /**
   * Uses double-checked locking. The volatile field lets later callers return without taking the
   * class lock.
   */
  public static MainThreadDispatcher getInstance() {
      if(instance != null)
          return instance;

      synchronized (MainThreadDispatcher.class)
      {
          if(instance == null)
          {
              instance = new MainThreadDispatcher();
          }
      }

      return instance;
  }

  public final void post(Runnable runnable) {
    HandlerHolder holder = this.holder;
    // The handler is created once, under holder.lock. The second null check stops two threads that
    // arrive together from each creating one.
    if (holder.mainHandler == null) {
      synchronized (holder.lock) {
        if (holder.mainHandler == null) {
          holder.mainHandler = HandlerHolder.createMainHandler(Looper.getMainLooper());
        }
      }
    }
    // Only queues the runnable on the main thread and returns at once, without waiting for it to
    // run.
    holder.mainHandler.post(runnable);
  }

  /** Executor that runs tasks on the shared background pool. */
  public static final ThreadSwitchExecutor mainExecutor = new ThreadSwitchExecutor(0);
}
