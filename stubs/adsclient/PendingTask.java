// Stand-in for the Google ads library's "initialization complete" listener: a task that waits in
// AdsInitializer.pendingTasks and is loaded once ads have initialized (app.main.InterstitialLoadTask).
package adsclient;

public interface PendingTask {
    void load();
}
