/*
 * Handles a click on a file entry, with the behaviour chosen by the mode given at construction.
 * Mode 0 passes the file in the ButtonActionListener's argument to AppContext.analytics, if a
 * tracker is set. Any other mode opens the file by extension. A png is read into a Pixmap that is
 * handed to the app.gif LoadingScreen constructor. A gif is read by a GifDecoder that is attached
 * to that screen, which is then set to mode 3. Both paths first queue the UI skin and icon atlas,
 * and a file with any other extension does nothing.
 */
package app.avatar3;

import app.core.AppContext;
import app.gif.GifDecoder;
import app.gif.LoadingScreen;
import app.main.AnalyticsTracker;
import app.main.ButtonActionListener;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FileClickListener extends ClickListener {

    public final ButtonActionListener buttonActionListener;
    public final int mode;

    public FileClickListener(ButtonActionListener buttonActionListener, int mode) {
        this.mode = mode;
        this.buttonActionListener = buttonActionListener;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        switch (mode) {
            case 0: //  hand the file to the tracker, if one is set

                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.handleFile((FileHandle) buttonActionListener.argument);
                }
                break;

            default: //  open a png or gif file
                FileHandle file = (FileHandle) buttonActionListener.argument;
                String extension = file.extension();
                // endsWith is case-sensitive, so "PNG" or "GIF" matches neither branch and the
                // click has no effect.
                if (extension.endsWith("png")) {
                    Pixmap pixmap = new Pixmap(file);

                    // isLoaded guards against queuing the same asset twice. AssetManager.load only
                    // queues the asset, and the pushed loading screen does the actual loading.
                    if (!AppContext.assets.isLoaded("data/uiskin.json")) {
                        AppContext.assets.load("data/uiskin.json", Skin.class);
                    }
                    if (!AppContext.assets.isLoaded("data/icons_raw/icons_raw.atlas")) {
                        AppContext.assets.load("data/icons_raw/icons_raw.atlas", TextureAtlas.class);
                    }

                    LoadingScreen loading = new LoadingScreen(AppContext.assets, pixmap);
                    AppContext.game.pushScreen(loading);
                } else if (extension.endsWith("gif")) {
                    GifDecoder gifDecoder = new GifDecoder();
                    // Reads the whole gif from the file's input stream on this click, before the
                    // loading screen is shown.
                    gifDecoder.read(file.read());

                    if (!AppContext.assets.isLoaded("data/uiskin.json")) {
                        AppContext.assets.load("data/uiskin.json", Skin.class);
                    }
                    if (!AppContext.assets.isLoaded("data/icons_raw/icons_raw.atlas")) {
                        AppContext.assets.load("data/icons_raw/icons_raw.atlas", TextureAtlas.class);
                    }


                    LoadingScreen loading = new LoadingScreen(AppContext.assets);
                    loading.gifDecoder = gifDecoder;
                    loading.mode = 3;
                    AppContext.game.pushScreen(loading);
                }
        }
    }
}
