package app.locale;

import app.avatar3.AvatarEditorScreen;
import app.colorpicker.ColorChangeListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * The string table (one instance, loaded from data/string*.properties) and, under the same name, the callback
 * that hands a picked colour back to the screen that opened the picker.
 */
public final class CanvasCallback implements ColorChangeListener {
    public static CanvasCallback instance;
    public Properties properties;
    public Object screen;

    public CanvasCallback() {
    }

    public CanvasCallback(Object screen) {
        this.screen = screen;
    }

    /** Loads the file into properties; false when it does not exist or cannot be read. */
    public boolean loadFile(String path) {
        FileHandle file = Gdx.files.internal(path);
        if (!file.exists()) {
            return false;
        }
        try (Reader reader = file.reader("UTF-8")) {
            properties.load(reader);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** The text of key, or the key itself when the table has none. */
    public String get(String key) {
        return properties == null ? key : properties.getProperty(key, key);
    }

    public void applyColor(Color color) {
        if (screen instanceof AvatarEditorScreen) {
            AvatarEditorScreen.setPartColor((AvatarEditorScreen) screen, Color.rgba8888(color));
        }
    }

    @Override
    public void onColorChanged(Color color) {
        applyColor(color);
    }
}
