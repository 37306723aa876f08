package app.tasks;

import android.app.Activity;

import app.main.InterstitialLoadTask;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.measurement.J1_2;

/**
 * Run on the activity's UI thread by MainGame.postToUiThread: shows the interstitial held in the
 * holder (b_3) over the activity (c) if one is loaded, then asks for the next one. With no ad loaded
 * nothing is shown and the game goes on.
 */
public final class TaskRunnable implements Runnable {
    public final int taskId;
    public final J1_2 holder;

    public TaskRunnable(int taskId, J1_2 holder) {
        this.taskId = taskId;
        this.holder = holder;
    }

    @Override
    public void run() {
        InterstitialAd ad = (InterstitialAd) holder.b_3;
        if (ad != null) {
            // An interstitial is shown once.
            holder.b_3 = null;
            InterstitialAd.show((Activity) holder.c, ad);
        }
        new InterstitialLoadTask(holder, System.currentTimeMillis()).load();
    }
}
