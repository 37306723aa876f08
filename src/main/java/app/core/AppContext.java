package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import app.ads.AdBroker;
import app.consent.AdFactory;
import app.locale.CanvasCallback;
import app.main.AnalyticsTracker;
import app.main.MainGame;
import app.main.UuidProvider;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The game's shared state: the running game, its assets, string table and the services the starts set.
 */
public final class AppContext {
    public static MainGame game;
    public static AssetManager assets;
    public static CanvasCallback strings;
    /** The platform host; MainGame.host holds the same object. */
    public static AnalyticsTracker analytics;
    /** data/uiskin-avatar.json */
    public static Skin skin;
    /** data/homeskin/uiskin.json */
    public static Skin homeSkin;
    /** data/icons_raw.atlas: "pixel", the tool icons and "triangle". */
    public static TextureAtlas uiAtlas;
    /** data/sprites/sprites.atlas: the part images. */
    public static TextureAtlas atlas;
    /** data/dialog/dialog.atlas: the speech bubble and the message frames. */
    public static TextureAtlas dialogAtlas;
    /** data/dotbook/dotbook.atlas */
    public static TextureAtlas dotbookAtlas;
    public static TextureAtlas skinPlusAtlas;
    public static UuidProvider uuidProvider;
    /** The .mod reader. */
    public static AdBroker adBroker;
    /** The gate of saving avatars and their .mod files. */
    public static AdFactory adFactory;

    private AppContext() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
