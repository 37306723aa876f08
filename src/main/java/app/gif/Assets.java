package app.gif;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.HashMap;
import java.util.Locale;
import i18n.Localization;

/**
 * Global holder for shared resources, accessed statically.
 */
public abstract class Assets {

    /** Localization singleton. */
    public static final Localization strings;

    /** Atlas containing all UI icon regions. */
    public static TextureAtlas iconAtlas;

    /** Default bitmap font used for all labels and buttons. */
    public static final BitmapFont defaultFont;

    /** The UI skin loaded from data/uiskin.json. */
    public static Skin skin;

    static {
        // Create the localization for the device locale, falling back to en_UK
        if (Localization.instance == null) {
            Localization localization = new Localization(0);
            localization.translations = new HashMap<>();
            String locale = Locale.getDefault().toString();
            Gdx.app.log("language", "local=" + locale);
            if (!localization.load(locale)) {
                localization.load("en_UK");
            }
            Localization.instance = localization;
        }
        strings = Localization.instance;

        // Load the default bitmap font from the data directory
        defaultFont = new BitmapFont(Gdx.files.internal("data/default.fnt"), false);

        // Make sure the local avatar directory exists
        FileHandle handle = Gdx.files.local("avatar");
        if (!handle.exists()) {
            handle.mkdirs();
        }
    }
}
