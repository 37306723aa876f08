// Stand-in for the Google ads library's one-time initializer, whose handshake the start spells out:
// the first caller marks initStarted and queues its task, sets up the settings service, then
// initializes (on its own thread or through an executor); tasks queued meanwhile are loaded when
// initialization is done, and later callers find initDone. Nothing is fetched: initializing only
// marks it done.
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AdsInitializer {

    private static AdsInitializer instance;

    public final Object lock = new Object();
    public final Object settingsLock = new Object();
    public boolean initStarted;
    public boolean initDone;
    public final List<PendingTask> pendingTasks = new ArrayList<>();
    public AdsService adsService;
    public Context context;

    public static synchronized AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    /** Sets up the settings service for this context (once). */
    public void initSettings(Context context) throws RemoteException {
        this.context = context;
        if (adsService == null) {
            adsService = new AdsService();
        }
    }

    /** Initializes ads: marks it done, then loads the tasks that waited for it. */
    public void initAds(Context context) {
        synchronized (lock) {
            initStarted = false;
            initDone = true;
        }
        flushPending();
    }

    /** Loads the queued tasks, each once, outside the lock. */
    public void flushPending() {
        List<PendingTask> tasks;
        synchronized (lock) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (PendingTask task : tasks) {
            task.load();
        }
    }
}
