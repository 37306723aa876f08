/*
 * Runs tasks on a thread chosen by the mode. Mode 0 uses the dispatcher's shared four-thread pool,
 * and any other mode runs the task at once on the calling thread.
 */
package mainthread;

import java.util.concurrent.Executor;

public final class ThreadSwitchExecutor implements Executor {
  public final int mode;

  public ThreadSwitchExecutor(int mode) {
    this.mode = mode;
  }

  @Override
  public final void execute(Runnable command) {
    switch (mode) {
      case 0:
        // Hand the task to the shared background pool.
        MainThreadDispatcher.getInstance().holder.executor.execute(command);
        return;
      default:
        // Runs synchronously, so any exception thrown by the command reaches the caller of
        // execute.
        command.run();
        return;
    }
  }
}
