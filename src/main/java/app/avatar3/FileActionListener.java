/*
 * Handles a click on a gallery file's dialog in one of two ways, chosen by the mode given at
 * construction. In mode 0, when AppContext.adBroker is set, it looks up a ".mod" file named after
 * the chosen file, sets the game's skin path from it, fades the dialog out and pushes the editor
 * screen. Any other mode deletes the chosen file, drops it from the gallery's list, keeps the
 * gallery page in range, redraws the page and fades the dialog out. The file comes from the
 * ButtonActionListener's argument, and in delete mode the gallery comes from its target.
 */
package app.avatar3;

import app.core.AppContext;
import app.main.ButtonActionListener;
import app.main.MainGame;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FileActionListener extends ClickListener {

    public final Window window;
    public final ButtonActionListener buttonActionListener;
    public final int mode;

    public FileActionListener(ButtonActionListener buttonActionListener, Window window, int mode) {
        this.mode = mode;
        this.buttonActionListener = buttonActionListener;
        this.window = window;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        switch (mode) {
            case 0: //  install

                if (AppContext.adBroker != null) {

                    FileHandle fh = (FileHandle) buttonActionListener.argument;
                    // Derives the name from the file's base name, so "red.png" becomes "red.mod"
                    // before AdBroker.readModFile maps it to a path.
                    String instPath = fh.nameWithoutExtension() + ".mod";
                    instPath = app.ads.AdBroker.readModFile(instPath);
                    // A null result means there is nothing to install, so the dialog stays open
                    // and the screen does not change.
                    if (instPath != null) {

                        AppContext.game.setSkinPath(instPath);

                        // The fade runs for half a second, and then the window removes itself from
                        // its stage.
                        SequenceAction action = Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor());
                        window.addAction(action);

                        MainGame game = AppContext.game;

                        game.pushScreen(game.editorScreen);
                    }
                }
                break;

            default: //  delete

                AvatarGalleryScreen gallery = (AvatarGalleryScreen) buttonActionListener.target;
                FileHandle fh = ((FileHandle) buttonActionListener.argument);
                fh.delete();
                // After this removal the gallery's page count may drop.
                gallery.files.remove(fh);
                // Clamps the page after the list shrinks. With 2 pages left and page 2 current,
                // page becomes 1. If the count falls to 0, this gives -1 and the next check raises
                // it to 0.
                if (gallery.page > gallery.imagePageCount() - 1) {
                    gallery.page = gallery.imagePageCount() - 1;
                }
                if (gallery.page < 0) {
                    gallery.page = 0;
                }
                // Redraws the page so the deleted file no longer shows.
                gallery.buildImagePage();

                SequenceAction action = Actions.sequence(Actions.fadeOut(1f), Actions.removeActor());
                window.addAction(action);
        }
    }
}
