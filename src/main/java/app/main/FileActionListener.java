/*
 * Click handler bound to one file and an action code. Code 0 decodes the file into a Pixmap,
 * queues the UI skin and the icon atlas on the shared AssetManager if they are not loaded yet, and
 * pushes a LoadingScreen that gets both the manager and the image. Any other code passes the file
 * to MainGame.host when one is set.
 */
package app.main;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.AppContext;
import app.gif.LoadingScreen;

public final class FileActionListener extends ClickListener {

    public final FileHandle file;
    public final int actionId;

    public FileActionListener(FileHandle file, int actionId) {
        this.actionId = actionId;
        this.file = file;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        switch(actionId) {
            case 0:
                Pixmap pixmap = new Pixmap(file);
                final AssetManager assetManager = AppContext.assets;
                final String SKIN_DATA_STR = "data/uiskin.json";
                // Checking isLoaded first means repeated clicks reuse assets the manager already
                // holds instead of queuing them again.
                if(!assetManager.isLoaded(SKIN_DATA_STR)) {
                    assetManager.load(SKIN_DATA_STR, Skin.class);
                }
                final String ICONS_DATA_STR = "data/icons_raw/icons_raw.atlas";
                if(!assetManager.isLoaded(ICONS_DATA_STR)) {
                    assetManager.load(ICONS_DATA_STR, TextureAtlas.class);
                }
                LoadingScreen screen = new LoadingScreen(assetManager, pixmap);
                AppContext.game.pushScreen(screen);
                break;
            default:
                AnalyticsTracker tracker = MainGame.host;
                // If no host has been registered, the click does nothing.
                if(tracker != null) {
                    tracker.handleFile(file);
                }
        }
    }
}
