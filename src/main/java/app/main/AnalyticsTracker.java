package app.main;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import app.core.AppContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.google.android.gms.internal.measurement.J1_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The platform host GameActivity publishes as AppContext.analytics and MainGame.host: the activity,
 * the store channel, analytics events, the interstitial holder, the install id and file sharing.
 */
public final class AnalyticsTracker {
    public final int id;
    public Activity activity;
    public int channel;
    public FirebaseAnalytics analytics;
    public J1_2 interstitialAd;

    public AnalyticsTracker(int id) {
        this.id = id;
    }

    /**
     * The stable id of this install: made once and kept in the "avatar" preferences under "uuid",
     * where UuidProvider keeps its own, so both give the same id.
     */
    public static String getUuid() {
        Preferences prefs = Gdx.app.getPreferences("avatar");
        String uuid = prefs.getString("uuid", "none");
        if (uuid.equals("none")) {
            uuid = UUID.randomUUID().toString().replace("-", "a");
            prefs.putString("uuid", uuid);
            prefs.flush();
        }
        return uuid;
    }

    /**
     * Shares a saved image through the system chooser (ACTION_SEND). Other apps cannot read the
     * game's local files, so a copy is first put in the shared picture collection and its content
     * URI is sent.
     */
    public void handleFile(FileHandle file) {
        String mimeType = "image/" + file.extension();
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (InputStream in = file.read(); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, file.name()));
        } catch (IOException | RuntimeException e) {
            // Before Android 10 the shared collection needs the storage permission.
            Log.e("share", "cannot share " + file.path(), e);
        }
    }

    /** Records an event by name ("gotoPixelAnimator" when the store page is opened). */
    public void track(String event) {
        analytics.logEvent(event, null);
    }

    /** Records the screen the player is on (the BUY_PRO buttons). */
    public void trackScreen() {
        analytics.logEvent("screen_view", screenParams());
    }

    /** Records a tap on an action of the current screen (about, RATE, "Like it"). */
    public void trackEvent() {
        analytics.logEvent("select_content", screenParams());
    }

    private Bundle screenParams() {
        Screen screen = AppContext.game == null ? null : AppContext.game.getScreen();
        Bundle params = new Bundle();
        params.putString("screen_class", screen == null ? "none" : screen.getClass().getSimpleName());
        return params;
    }
}
