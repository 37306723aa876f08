// Stand-in for the Google Mobile Ads interstitial ad, which is not on this project's class path.
// It never has an ad: load answers "no ad loaded" (null) and show draws nothing and returns at once,
// so no screen is ever covered or held up.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

public final class InterstitialAd {

    private InterstitialAd() {
    }

    /** Asks for an ad for this context; the stand-in has none, so the answer is null (no ad loaded). */
    public static InterstitialAd load(Context context) {
        return null;
    }

    /** Shows the loaded ad, if any, over the activity; with no ad (always here) nothing is shown. */
    public static void show(Activity activity, InterstitialAd ad) {
    }
}
