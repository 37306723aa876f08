package app.gif;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import util.SlotIndex;
import app.core.AppContext;

/**
 * Screen shown while assets are loading.
 * Displays a progress label and transitions to PixelEditorScreen once all
 * assets have been fully loaded.
 */
public final class LoadingScreen extends BaseScreen {

    /** The GDX asset manager driving the async load. */
    public final AssetManager assets;

    /** Progress label shown at the center of the screen. */
    public final Label label;

    /** Pixmap opened in the editor once loading finishes. */
    public Pixmap pendingPixmap;

    /** GIF decoder whose frames are opened in the editor. */
    public GifDecoder gifDecoder;

    /**
     * Launch mode: the one-argument constructor sets 1, the pixmap constructor sets 2.
     */
    public int mode;

    /**
     * Creates a loading screen in blank-canvas mode.
     *
     * @param assets the asset manager to poll for completion
     */
    public LoadingScreen(AssetManager assets) {
        this.assets = assets;

        BitmapFont font = Assets.defaultFont;
        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        final Table table = new Table();

        label = new Label("Loading.. 5%", style);
        table.setFillParent(true);
        label.setAlignment(Align.center, Align.center);
        table.add(label).fill().expand().center();
        stage.addActor(table);
        mode = 1;
    }

    /**
     * Per-frame update and render callback invoked by GDX's Screen lifecycle.
     * When assets are fully loaded the method opens a new PixelEditorScreen
     * and disposes itself.
     */
    @Override
    public final void render(float delta) {
        // Poll until all assets are done loading
        if (assets.update()) {
            // Retrieve the skin and icon atlas
            Assets.skin = (Skin) assets.get("data/uiskin.json");
            Assets.iconAtlas = (TextureAtlas) assets.get("data/icons_raw/icons_raw.atlas");

            // Build the root screen according to the launch mode
            PixelEditorScreen scr = null;
            switch (SlotIndex.ordinal(mode)) {
                default -> {
                    // Blank 32x32 transparent canvas (default)
                    Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
                    scr = new PixelEditorScreen(pixmap);
                    pixmap.dispose();
                }
                case 1 -> {
                    // Open the pending pixmap
                    scr = new PixelEditorScreen(pendingPixmap);
                    pendingPixmap.dispose();
                }
                case 2 -> {
                    // Open every decoded GIF frame
                    GifDecoder decoder = gifDecoder;
                    Pixmap frame = decoder.getFrame(0);
                    PixelEditorScreen pes = new PixelEditorScreen(frame);
                    scr = pes;
                    // The editor starts with one frame (the canvas); frame i of the GIF becomes
                    // frame i of the editor, and frame 0 stays selected.
                    for (int i = 0, len = decoder.frameCount; i < len; ++i) {
                        Pixmap frameToAdd = decoder.getFrame(i);
                        pes.frames.add(frameToAdd);
                        final String frameTag = "frame_" + i;
                        Actor actor = pes.frameTable.findActor(frameTag);
                        actor.setColor(Color.GREEN);
                        pes.frameLength = i + 1;
                    }
                    pes.frameTable.findActor("frame_0")
                            .setColor(Color.RED);
                }
            }

            // Hand off to the editor and release loading resources
            AppContext.game.setScreen(scr);
            super.dispose();
        } else {
            // Show progress as an integer percentage
            final String text = "Loading.. " + (int) (assets.getProgress() * 100) + "%";
            label.setText(text);
            super.render(delta);
        }
    }

    /**
     * Creates a loading screen that opens a pixmap once assets are ready.
     *
     * @param pendingPixmap the pixmap to open in the editor after loading
     */
    public LoadingScreen(AssetManager assets, Pixmap pendingPixmap) {
        this(assets);
        this.pendingPixmap = pendingPixmap;
        mode = 2;
    }
}
