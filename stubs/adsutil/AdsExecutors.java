// Stand-in for the Google ads library's executors. Each runs its tasks one after another on a daemon
// thread, so a task never keeps the program (or a test's JVM) alive.
package adsutil;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdsExecutors {

    public static final Executor backgroundExecutor = daemonExecutor("ads-background");
    public static final Executor workerExecutor = daemonExecutor("ads-worker");

    private AdsExecutors() {
    }

    private static ExecutorService daemonExecutor(String name) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
