// Stand-in for the Google ads library's task that initializes ads off the calling thread: the start
// hands it to AdsExecutors (0 = background executor, 1 = worker executor); both run initAds.
package adsclient;

import android.content.Context;

public final class SettingsInitTask implements Runnable {

    public final AdsInitializer initializer;
    public final Context context;

    public SettingsInitTask(AdsInitializer initializer, Context context, int kind) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.initAds(context);
    }
}
