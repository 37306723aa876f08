/*
 * Returns an install identifier: the tracker's UUID when AppContext.analytics is set, or otherwise
 * a value kept under "uuid" in the "avatar" preferences.
 */
package app.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

import app.core.AppContext;

public final class UuidProvider {

    public UuidProvider() {
    }

    public final String getOrCreateUuid() {
        if(AppContext.analytics != null) {
            return AnalyticsTracker.getUuid();
        }
        Preferences prefs = Gdx.app.getPreferences("avatar");
        // The default "none" marks a missing entry. In that case a random UUID has its hyphens
        // replaced by 'a' and is flushed, so later launches read the same id.
        String uuid = prefs.getString("uuid", "none");
        if(uuid.equals("none")) {
            uuid = UUID.randomUUID().toString().replace("-", "a");
            Gdx.app.log("avatar", "new id: " + uuid);
            prefs.putString("uuid", uuid);
            prefs.flush();
            return uuid;
        }
        Gdx.app.log("avatar", "old id: " + uuid);
        return uuid;
    }
}
