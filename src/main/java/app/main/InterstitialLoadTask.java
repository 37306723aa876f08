package app.main;

import android.content.Context;
import android.util.Log;

import adsclient.PendingTask;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.measurement.J1_2;

/**
 * Loads an interstitial into the holder (b_3; c is the activity) once ads have initialized: queued
 * by GameActivity on the ads initializer, and run again by TaskRunnable for the next ad.
 */
public final class InterstitialLoadTask implements PendingTask {
    public final J1_2 holder;
    /** When the previous load was asked for (ms). */
    public final long previousTimeMsec;

    public InterstitialLoadTask(J1_2 holder, long previousTimeMsec) {
        this.holder = holder;
        this.previousTimeMsec = previousTimeMsec;
    }

    @Override
    public void load() {
        holder.b_3 = InterstitialAd.load((Context) holder.c);
        Log.i("admob interstitial", (holder.b_3 != null ? "ad loaded " : "no ad loaded ")
                + (System.currentTimeMillis() - previousTimeMsec) + " ms after the request");
    }
}
