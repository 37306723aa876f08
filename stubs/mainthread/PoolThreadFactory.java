// Stand-in for the thread factory of a task-executor library (androidx arch), used for
// HandlerHolder's pool: numbered daemon threads, so the pool never keeps the program alive.
package mainthread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "pool-thread-" + count.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
