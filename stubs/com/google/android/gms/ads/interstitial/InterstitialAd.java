// Stand-in for the Google Mobile Ads interstitial ad, which is not on this project's class path.
// It never has an ad: load answers "no ad loaded" (null) and show draws nothing and returns at once,
// so no screen is ever covered or held up. It counts the requests so a test can see they were made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class InterstitialAd {

    /** How many loads and shows were asked for. */
    public static final AtomicInteger loadRequests = new AtomicInteger();
    public static final AtomicInteger showRequests = new AtomicInteger();

    private InterstitialAd() {
    }

    /** Asks for an ad for this context; the stand-in has none, so the answer is null (no ad loaded). */
    public static InterstitialAd load(Context context) {
        loadRequests.incrementAndGet();
        return null;
    }

    /** Shows the loaded ad, if any, over the activity; with no ad (always here) nothing is shown. */
    public static void show(Activity activity, InterstitialAd ad) {
        showRequests.incrementAndGet();
    }
}
