/*
 * Handles clicks on the message composer's buttons by action code. 0 opens the platform text input
 * for the selected layout, but only when MainGame.platformServices is set. 1 saves the composed
 * image. Any other code first saves pending changes, then hands the last saved file to
 * MainGame.host.
 */
package app.avatar3;

import app.main.AnalyticsTracker;
import app.main.MainGame;
import app.main.TextInputResult;
import app.main.PlatformServices;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class EditButtonListener extends ClickListener {
    public final int action;
    public final MessageComposerScreen screen;

    public EditButtonListener(MessageComposerScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (action) {
            case 0:
                ItemLayout layout = screen.layouts.get(screen.selectedKey);
                float frameX = screen.frameImage.getX();
                float frameY = screen.frameImage.getY();
                float frameWidth = screen.frameImage.getWidth();

                TextEditContext context = new TextEditContext(this, frameX, layout, frameY);
                // The layout's width percentage of the frame's width: 40 percent of a 300-wide
                // frame gives 120.
                float areaWidth = layout.widthPercent * frameWidth / 100;
                PlatformServices services = MainGame.platformServices;
                if (services != null) {
                    Input.TextInputListener listener = new TextInputResult(services, areaWidth, context);
                    Gdx.input.getTextInput(listener, "Dialog Text", "Input your text here", "");
                }
                break;
            case 1:
                MessageComposerScreen.saveAvatar(screen);
                screen.unsaved = false;
                break;
            default:
                // Saves first only while there are unsaved edits, so savedFile names the latest
                // image; in the code here, savedFile is set only by saveAvatar.
                if (screen.unsaved) {
                    MessageComposerScreen.saveAvatar(screen);
                    screen.unsaved = false;
                }
                FileHandle savedFile = screen.savedFile;
                AnalyticsTracker tracker = MainGame.host;
                // Nothing is posted when no platform host is set.
                if (tracker != null) {
                    tracker.handleFile(savedFile);
                }
                break;
        }
    }
}
