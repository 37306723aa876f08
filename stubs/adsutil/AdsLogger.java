// Stand-in for the Google ads library's logger: writes to the Android log under the tag "Ads".
package adsutil;

import android.util.Log;

public final class AdsLogger {

    private static final String TAG = "Ads";

    private AdsLogger() {
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
