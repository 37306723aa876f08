package mainthread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import tasks.BaseTaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Holds the lazily created main looper handler, its lock and a shared background pool. */
public final class HandlerHolder extends BaseTaskExecutor {

  /**
   * Volatile, so the unlocked null check in post sees a fully built handler.
   */
  public volatile Handler mainHandler;
  public final Object lock = new Object();
  private static final int MAX_THREADS = 4;

  /**
   * At most four pool threads. Further tasks wait in the pool's unbounded queue.
   */
  public final ExecutorService executor =
          Executors.newFixedThreadPool(MAX_THREADS, new PoolThreadFactory());

  public static Handler createMainHandler(Looper looper) {
    // From API 28 the async handler comes from the public factory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return AndroidCompat.createAsyncHandler(looper);
    }
    try {
      // Older versions: create an async handler through the (Looper, Callback, boolean) constructor.
      return Handler.class
          .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
          .newInstance(looper, null, true);
    } catch (IllegalAccessException
        | InstantiationException
        | NoSuchMethodException
        | InvocationTargetException e) {
      // If the constructor cannot be reached or fails, fall back to an ordinary handler.
      return new Handler(looper);
    }
  }
}
