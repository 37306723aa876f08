// Stand-in for the Google ads library's feature-flag registry: a(context) loads the flags into
// AdsFeatureFlags, Ka is the key of the "initialize ads on a background thread" flag.
package com.google.android.gms.internal.ads;

import android.content.Context;

import adsclient.AdsFeatureFlags;

public final class N7 {

    public static final String Ka = "init_on_background_thread";

    private N7() {
    }

    /** Loads the flags' defaults. */
    public static void a(Context context) {
        AdsFeatureFlags.features.values.put(Ka, Boolean.FALSE);
    }
}
