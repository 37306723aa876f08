/*
 * Android entry activity that builds the fullscreen libGDX view and sets up the app's global
 * services before showing it. onCreate fills AppContext with the ad factory, broker and UUID
 * provider, and reads the distribution channel from manifest metadata. It then builds an
 * AnalyticsTracker that holds the activity, the channel, Firebase analytics and an interstitial ad
 * object, and starts the mobile-ads initializer with an interstitial load task. The tracker is
 * published and the desktop screen load is posted only after that.
 */
package app.main;

import app.consent.AdFactory;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.internal.ads.N7;
import com.google.android.gms.internal.ads.Ta;
import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.o8;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import adsclient.AdsFeatureFlags;
import adsclient.AdsInitializer;
import adsclient.SettingsInitTask;
import adsutil.AdsExecutors;
import adsutil.AdsLogger;
import app.ads.AdBroker;
import app.core.AppContext;
import app.util.ChannelParser;

public class GameActivity extends AndroidApplication {

    public FirebaseAnalytics analytics;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;

        analytics = FirebaseAnalytics.getInstance(this);
        // This stays 0 when the package lookup below throws NameNotFoundException.
        int channelId = 0;
        AppContext.adFactory = new AdFactory(5);
        AppContext.adBroker = new AdBroker(6);
        AppContext.uuidProvider = new UuidProvider();
        RelativeLayout layout = new RelativeLayout(this);
        // requestWindowFeature has to run before setContentView, which this method calls only near
        // its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        MainGame game = new MainGame();
        MainGame.platformServices = new PlatformServices();
        // The view that initializeForView returns is added to the layout only after the ads setup
        // below.
        View view = initializeForView(game, config);

        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;

            String channelIdStr = metaData.getString("UMENG_CHANNEL");

            channelId = ChannelParser.parse(channelIdStr);
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AnalyticsTracker tracker = new AnalyticsTracker(0);
        tracker.activity = this;
        tracker.channel = channelId;
        tracker.analytics = analytics;

        J1_2 interstitialAd = new J1_2(14, false);
        interstitialAd.c = this;
        interstitialAd.b_3 = null;

        String adTag = "admob interstitial";
        Log.i(adTag, "init ad");
        // The load task is built with the ad holder and the time at which it was created.
        long previousTimeMsec = System.currentTimeMillis();
        InterstitialLoadTask loadTask = new InterstitialLoadTask(interstitialAd, previousTimeMsec);

        AdsInitializer initializer = AdsInitializer.getInstance();
        // Settings and ads start only on the first request; later requests are queued or run directly
        initialization: {
            // Exactly one of three paths runs under the lock. If a start is in progress, the task
            // is queued. If setup has finished, pending tasks are flushed and this task loads at
            // once. Otherwise this call marks the start, queues the task and falls through to the
            // settings setup.
            synchronized(initializer.lock) {
                if(initializer.initStarted) {
                    initializer.pendingTasks.add(loadTask);
                    break initialization;
                } else if(initializer.initDone) {
                    initializer.flushPending();
                    loadTask.load();
                    break initialization;
                } else {
                    initializer.initStarted = true;
                    initializer.pendingTasks.add(loadTask);
                }
            }

            // A RemoteException while configuring the settings service is only logged, so ads
            // initialization still proceeds below.
            synchronized(initializer.settingsLock) {
                try {
                    initializer.initSettings(this);
                    initializer.adsService.registerListener(new em(1, initializer));
                    initializer.adsService.setRequestOptions(new Ta());
                } catch(RemoteException exc) {
                    AdsLogger.error("MobileAdsSettingManager initialization failed", exc);
                }
                N7.a(this);
                // The Ka flag must be on together with o8.a for the background-executor start, or
                // together with o8.b for the worker-executor start; if neither pair is on, ads
                // initialize synchronously on this thread.
                if(!(Boolean) o8.a.s() || !(Boolean) AdsFeatureFlags.features.values.get(N7.Ka)) {
                    if(!(Boolean) o8.b.s() || !(Boolean) AdsFeatureFlags.features.values.get(N7.Ka)) {
                        AdsLogger.debug("Initializing on calling thread");
                        initializer.initAds(this);
                    } else {
                        AdsExecutors.workerExecutor.execute(new SettingsInitTask(initializer, this, 1));
                    }
                } else {
                    AdsLogger.debug("Initializing on bg thread");
                    AdsExecutors.backgroundExecutor.execute(new SettingsInitTask(initializer, this, 0));
                }
            }
        }

        // UuidProvider returns the tracker's id only once AppContext.analytics is set here, and
        // FileActionListener reaches the tracker through MainGame.host.
        tracker.interstitialAd = interstitialAd;
        AppContext.analytics = tracker;
        MainGame.host = tracker;
        layout.addView(view);
        setContentView(layout);
        Gdx.app.log("uuid", AnalyticsTracker.getUuid());
        // PostRunTask with id 0 calls AppContext.game.loadDesktopScreen on the libGDX render
        // thread.
        Gdx.app.postRunnable(new PostRunTask(0));
    }

    @Override
    public final void onRequestPermissionsResult(int responseCode, String[] permissions, int[] status) {
        super.onRequestPermissionsResult(responseCode, permissions, status);
        // Only the first permission's result is checked, and a grant repeats the desktop screen
        // load posted at the end of onCreate.
        if(status.length > 0 && status[0] == PackageManager.PERMISSION_GRANTED) {
            String message = "Permission: " + permissions[0] + "was " + status[0];
            Log.v("main", message);
            Gdx.app.postRunnable(new PostRunTask(0));
        }
    }
}
