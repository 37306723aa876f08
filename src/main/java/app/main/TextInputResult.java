package app.main;

import app.avatar3.MessageComposerScreen;
import app.avatar3.ItemLayout;
import app.avatar3.TextEditContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The answer to the composer's "Dialog Text" prompt. The text is drawn, wrapped to the frame's text
 * width, into an image (the screen's overlayFile) that is shown over the frame as overlayImage and
 * saved with the message. The text area of a frame is its data/dialog-info.txt line: it starts
 * startX, startY stage units from the frame's lower left corner and is widthPercent and
 * heightPercent of the frame's width and height.
 */
public final class TextInputResult implements Input.TextInputListener {
    /** Image pixels per stage unit, so the text stays sharp on a stretched stage. */
    private static final int SCALE = 4;
    /** Text height in stage units. */
    private static final float TEXT_SIZE = 12f;

    public final PlatformServices services;
    public final float width;
    public final TextEditContext context;

    public TextInputResult(PlatformServices services, float width, TextEditContext context) {
        this.services = services;
        this.width = width;
        this.context = context;
    }

    @Override
    public void input(String text) {
        MessageComposerScreen screen = context.button.screen;
        ItemLayout layout = context.item;
        float height = layout.heightPercent * screen.frameImage.getHeight() / 100;
        // A new name each time: the screen's TextureCache keeps a region per path.
        FileHandle file = Gdx.files.local("avatar/text/text" + System.currentTimeMillis() + ".png");
        services.renderText(text, (int) (width * SCALE), (int) (height * SCALE), TEXT_SIZE * SCALE, file);
        if (screen.overlayFile != null) {
            screen.overlayFile.delete();
        }
        screen.overlayFile = file;
        if (screen.overlayImage == null) {
            screen.overlayImage = new Image();
            screen.overlayImage.setTouchable(Touchable.disabled);
            screen.canvas.addActor(screen.overlayImage);
        }
        screen.overlayImage.setDrawable(new TextureRegionDrawable(screen.imageCache.loadRegion(file)));
        screen.overlayImage.setBounds(context.posX + layout.startX, context.posY + layout.startY, width, height);
        screen.unsaved = true;
    }

    @Override
    public void canceled() {
    }
}
