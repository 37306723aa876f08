/*
 * Sets up a pixel-art editor screen: the constructor copies the given pixmap into a canvas and
 * builds a checkerboard backdrop and an optional grid overlay. It stacks these three, then lays
 * out tool, frame-strip and frame-rate controls that pass numbered codes to listener classes.
 * Every texture goes through one TextureCache, which the canvas shares, keyed by name.
 * buildAnimation stores canvas snapshots in frames and, once frameLength reaches 2, turns them
 * into a looping Animation on the canvas. pause and hide stop playback, resume rebuilds cached
 * textures from the kept pixmaps, and dispose frees the pixmaps and the cache.
 */
package app.gif;

import app.main.ActionClickListener;
import app.main.ButtonActionListener;
import app.colorpicker.EditHistory;
import app.locale.CanvasCallback;
import app.avatar3.ButtonGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.google.android.gms.internal.ads.vn;

import java.util.ArrayList;
import java.util.Stack;

// Editor screen with a pixel canvas, tool buttons and a strip of animation frames.
public final class PixelEditorScreen extends BaseScreen {
    /**
     * Holds frameCount slot images named "frame_0" to "frame_9", each stacked under its number
     * label; resume looks the slots up by these names.
     */
    public final Table frameTable;
    public final Image colorSwatch, backgroundImage, gridImage;
    public final Table rootTable;
    public final TextureCache textureCache = new TextureCache();
    public final PixelCanvas canvas;
    public final Pixmap checkerboard, gridPixmap;
    /**
     * Snapshots owned by this screen: buildAnimation disposes any entry it replaces, and dispose
     * frees the rest.
     */
    public final ArrayList<Pixmap> frames = new ArrayList<>();

    /**
     * buildAnimation compares frameLength with the number of stored frames and starts playback once
     * it reaches 2.
     */
    public int frameLength = 1, frameIndex = 0;
    /**
     * Number of slots built in the frame strip and refreshed in resume, not the number of stored
     * frames.
     */
    public final int frameCount = 10;
    /**
     * Frames per second for playback; 5 gives each frame 1/5 = 0.2 s. Its text form also picks the
     * initial item of the rate box.
     */
    public int frameRate = 5;

    /**
     * A single white pixel; images built on it show a colour by tinting, as colorSwatch does with
     * the brush colour.
     */
    public final Pixmap whitePixmap;

    public PixelEditorScreen(Pixmap pixmap) {
        super();
        final Skin skin = Assets.skin;
        // pw and ph size the checkerboard and the grid, so both match the canvas pixel for pixel.
        int pw = pixmap.getWidth(), ph = pixmap.getHeight();
        final CanvasCallback colorSlot = new CanvasCallback(this);
        canvas = new PixelCanvas();
        final EditHistory brush = new EditHistory();
        brush.edits = new Stack<>();
        brush.maxSteps = 64;
        brush.brushSize = 1;
        brush.currentColor = Color.BLACK;
        canvas.brush = brush;
        canvas.tool = 1;
        canvas.animating = false;
        canvas.stateTime = 0;
        canvas.textureCache = textureCache;
        canvas.columns = pixmap.getWidth();
        canvas.rows = pixmap.getHeight();
        canvas.pixmap = new Pixmap(canvas.columns, canvas.rows, Pixmap.Format.RGBA8888);
        // With blending off, drawPixmap copies source pixels, alpha included, instead of blending
        // them over the transparent new pixmap.
        canvas.pixmap.setBlending(Pixmap.Blending.None);
        canvas.pixmap.drawPixmap(pixmap, 0, 0);
        // Registered as "pixboard" so resume can rebuild the same region after the cache is
        // disposed.
        final TextureRegion imgCanvas = textureCache.addRegion("pixboard", canvas.pixmap);
        Drawable background = new TextureRegionDrawable(imgCanvas);
        canvas.setDrawable(background);
        canvas.setScaling(Scaling.fit);
        canvas.addListener(new app.colorpicker.ActionClickListener(6, canvas));
        canvas.colorSlot = colorSlot;
        checkerboard = new Pixmap(pw, ph, Pixmap.Format.RGBA8888);
        // Squares are an eighth of the shorter side, at least 1 pixel: a 32x16 image gives 2-pixel
        // squares in 16 columns and 8 rows; a 10x5 image gives 5/8 = 0, raised to 1.
        int cbSq = Math.max(1, Math.min(pw, ph) / 8);
        // Rounding up covers sides that are not a multiple of the square: 25 wide with 2-pixel
        // squares gives ceil(12.5) = 13 columns, the last starting at x = 24.
        int cbCol = (int) Math.ceil((float) pw / cbSq);
        int cbRow = (int) Math.ceil((float) ph / cbSq);
        for (int i = 0; i < cbCol; i += 1) {
            for (int j = 0; j < cbRow; j += 1) {
                boolean light = (i + j) % 2 == 0;
                checkerboard.setColor(light ? Color.WHITE : Color.LIGHT_GRAY);
                checkerboard.fillRectangle(i * cbSq, j * cbSq, cbSq, cbSq);
            }
        }
        int ppu = 10;

        // Each canvas pixel becomes a 10x10 cell, so the grid is built only when both sides are at
        // most 102 pixels; 64x64 gives a 640x640 grid, while 103 gives 1030 and falls through.
        if (Math.max(pw, ph) * ppu <= 1024) {
            gridPixmap = new Pixmap(pw * ppu, ph * ppu, Pixmap.Format.RGBA8888);
            gridPixmap.setColor(new Color(0, 0, 0, .6f));

            // draw vertical lines
            for (int i = 0; i < pw; i += 1) {
                for (int j = 0; j < ph; j += 1) {
                    // Each cell gets its left and top edge, 9 pixels long from offset 1 to 9, so
                    // the corner pixels where lines meet stay unset.
                    gridPixmap.drawLine(i * ppu, j * ppu + 1,
                            i * ppu, (j + 1) * ppu - 1);
                    // draw horizontal lines
                    gridPixmap.drawLine(i * ppu + 1, j * ppu,
                            (i + 1) * ppu - 1, j * ppu);
                }
            }
        } else {
            // A 1x1 pixmap keeps gridPixmap non-null, so the shared grid image, resume and dispose
            // work the same in both branches.
            gridPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        }
        gridImage = new Image(new TextureRegionDrawable(textureCache.addRegion("grid", gridPixmap)));
        Color gridColor = gridImage.getColor();
        // Alpha 0 makes the grid overlay start out invisible.
        gridColor.a = 0;
        gridImage.setColor(gridColor);
        rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.debug();
        whitePixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        whitePixmap.setColor(Color.WHITE);
        whitePixmap.fill();
        final TextureRegion trWhite = textureCache.addRegion("colorSet", whitePixmap);
        colorSwatch = new Image(new TextureRegionDrawable(trWhite));
        colorSwatch.setScaling(Scaling.stretch);
        colorSwatch.setColor(canvas.brush.currentColor);
        // The swatch button shows the brush colour as a tinted white pixel padded inside it; its
        // listener gets code 8.
        Button colorSwatchButton = new Button(skin);
        colorSwatchButton.add(colorSwatch).fill().expand().pad(5);
        // Every button passes a distinct code from 0 to 14 to EditorActionListener, which takes
        // this screen to act on.
        colorSwatchButton.addListener(new EditorActionListener(this, 8));
        SelectBox<String> sizeSelect = new SelectBox<>(skin);
        final String[] sizes = {"1", "2", "4", "8"};
        sizeSelect.setItems(sizes);
        // The size box offers brush sizes 1, 2, 4 and 8; the brush itself starts at 1.
        sizeSelect.addListener(new ToolChangeListener(this, sizeSelect));
        TextureAtlas.AtlasRegion icon = Assets.iconAtlas.findRegion("Brush 2");
        Image iconBrush = new Image(icon);
        Button brushButton = new Button(iconBrush, skin);
        brushButton.addListener(new EditorActionListener(this, 9));
        icon = Assets.iconAtlas.findRegion("Eraser");
        Image iconRect = new Image(icon);
        Button eraseButton = new Button(iconRect, skin);
        eraseButton.addListener(new EditorActionListener(this, 10));
        icon = Assets.iconAtlas.findRegion("brightness-medium");
        Image iconBrightnessDec = new Image(icon);
        Button brightDecButton = new Button(iconBrightnessDec, skin);
        brightDecButton.addListener(new EditorActionListener(this, 11));
        icon = Assets.iconAtlas.findRegion("brightness-contrast");
        Image iconBrightnessInc = new Image(icon);
        Button brightIncButton = new Button(iconBrightnessInc, skin);
        brightIncButton.addListener(new EditorActionListener(this, 12));
        icon = Assets.iconAtlas.findRegion("Eyedropper");
        Image iconEyeDropper = new Image(icon);
        Button dropperButton = new Button(iconEyeDropper, skin);
        dropperButton.addListener(new EditorActionListener(this, 13));
        icon = Assets.iconAtlas.findRegion("Paint");
        Image iconBucket = new Image(icon);
        Button pourButton = new Button(iconBucket, skin);
        pourButton.addListener(new EditorActionListener(this, 14));
        // The group holds the six tool buttons given to the canvas as tool indicators.
        canvas.toolIndicators = new ButtonGroup(pourButton, dropperButton, brightIncButton,
                brightDecButton, eraseButton, brushButton);
        canvas.setTool(1);
        icon = Assets.iconAtlas.findRegion("redo2");
        Image imgRedo = new Image(icon);
        Button bRedo = new Button(imgRedo, skin);
        bRedo.addListener(new EditorActionListener(this, 0));
        icon = Assets.iconAtlas.findRegion("undo2");
        Image imgUndo = new Image(icon);
        Button bUndo = new Button(imgUndo, skin);
        bUndo.addListener(new EditorActionListener(this, 1));
        icon = Assets.iconAtlas.findRegion("disk");
        Image imgSave = new Image(icon);
        Button bSave = new Button(imgSave, skin);
        bSave.addListener(new EditorActionListener(this, 2));
        Table cStack = new Table();
        Drawable checker = new TextureRegionDrawable(textureCache.addRegion("imgBackground", checkerboard));
        backgroundImage = new Image(checker);
        backgroundImage.setScaling(Scaling.fit);
        // With touches disabled, the grid on top of the stack lets touches fall through to the
        // canvas beneath it.
        gridImage.setTouchable(Touchable.disabled);
        // Stack order is back to front: checkerboard, then canvas, then grid, all in one 350-pixel
        // cell.
        cStack.stack(backgroundImage, canvas, gridImage).size(350);
        rootTable.add(cStack).fillX().expandX();
        final Table tools = new Table(), previewTable = new Table();
        // The colour swatch is twice as wide as the other buttons and spans two of the three
        // columns, so each row of the tool table holds three cells.
        tools.add(colorSwatchButton).size(34 * 2, 32).colspan(2).pad(2);
        tools.add(sizeSelect).size(32, 32).colspan(1).pad(2).row();
        tools.add(brushButton).size(32, 32).pad(2);
        tools.add(dropperButton).size(32, 32).pad(2);
        tools.add(eraseButton).size(32, 32).pad(2).row();
        tools.add(brightIncButton).size(32, 32).pad(2);
        tools.add(brightDecButton).size(32, 32).pad(2);
        tools.add(pourButton).size(32, 32).pad(2).row();
        tools.add(bRedo).size(32, 32).pad(2);
        tools.add(bUndo).size(32, 32).pad(2);
        tools.add(bSave).size(32, 32).pad(2).row();
        previewTable.add(tools).pad(5).row();
        frameTable = new Table();
        Image icPlus = new Image(Assets.iconAtlas.findRegion("plus")),
                icMinus = new Image(Assets.iconAtlas.findRegion("minus")),
                icPlay = new Image(Assets.iconAtlas.findRegion("play3")),
                icPause = new Image(Assets.iconAtlas.findRegion("pause2"));
        final Button addFrame = new Button(icPlus, skin), minusFrame = new Button(icMinus, skin),
                playFrames = new Button(icPlay, skin), pauseFrames = new Button(icPause, skin);
        addFrame.addListener(new EditorActionListener(this, 3));
        minusFrame.addListener(new EditorActionListener(this, 4));
        playFrames.addListener(new EditorActionListener(this, 5));
        pauseFrames.addListener(new EditorActionListener(this, 6));
        SelectBox<String> rateSelect = new SelectBox<>(skin);
        final String[] numbers = {"1", "3", "5", "6", "8", "16"};
        rateSelect.setItems(numbers);
        // frameRate + "" gives "5", one of the listed rates.
        rateSelect.setSelected(frameRate + "");
        rateSelect.addListener(new ScaleChangeListener(this, rateSelect));
        final Button grid = new Button(new Image(Assets.iconAtlas.findRegion("grid")), skin);
        grid.addListener(new EditorActionListener(this, 7));
        Label fpsLabel = new Label(Assets.strings.get("FrameRate"), skin);
        fpsLabel.setAlignment(Align.center);
        // Slots start light grey; each gets code 17 and its own image for ButtonActionListener.
        for (int p = 0; p < frameCount; p++) {
            final TextureRegion trWhiteF = textureCache.addRegion("colorSet", whitePixmap);
            final Image frameSwatch = new Image(new TextureRegionDrawable(trWhiteF));
            frameSwatch.setName("frame_"+p);
            frameSwatch.setColor(Color.LIGHT_GRAY);
            frameSwatch.setScaling(Scaling.fit);
            frameSwatch.addListener(new ButtonActionListener(17,this, frameSwatch));
            Label frameNumber = new Label((p + 1) + "", skin);
            frameNumber.setAlignment(Align.center);
            frameNumber.setTouchable(Touchable.disabled);
            frameTable.stack(frameSwatch, frameNumber).size(16).pad(4);
            // The row break after slot frameCount / 2 - 1 = 4 splits the ten slots into two rows
            // of five.
            if (p == frameCount / 2 - 1)
                frameTable.row();
        }
        frameTable.row();
        final TextButton backButton = new TextButton(Assets.strings.get("Back"), skin);
        backButton.addListener(new ActionClickListener(23));
        final Table animControls = new Table();
        animControls.add(addFrame).size(25, 25).pad(2);
        animControls.add(minusFrame).size(25, 25).pad(2);
        animControls.add(playFrames).size(25, 25).pad(2);
        animControls.add(pauseFrames).size(25, 25).pad(2);
        final Table fpsTable = new Table();
        fpsTable.add(fpsLabel).height(32).pad(2).padRight(0);
        fpsTable.add(rateSelect).size(40, 32).pad(2).padLeft(0);
        // Slot 0 is shown red, the slot frameIndex starts at.
        frameTable.findActor("frame_0").setColor(Color.RED);
        previewTable.debug();
        previewTable.add(frameTable).left().padBottom(10).row();
        previewTable.add(animControls).left().padBottom(10).row();
        previewTable.add(fpsTable).left().padBottom(10).row();
        final Table actionTable = new Table();
        actionTable.add(grid).size(32, 32).padRight(5);
        actionTable.add(backButton).size(72,32).padRight(5).right().bottom();
        previewTable.add(actionTable);
        rootTable.add(previewTable);
        stage.addActor(rootTable);
    }

    // Stores the canvas as a new frame when frames are missing; with two or more frames, starts looping playback.
    public static void buildAnimation(final PixelEditorScreen screen) {
        ArrayList<Pixmap> frames = screen.frames;
        PixelCanvas canvas = screen.canvas;
        // Only one copy of the canvas is added per call, and only while frames holds fewer entries
        // than frameLength, so calling again with an unchanged frameLength adds nothing.
        if (frames.size() < screen.frameLength) {
            frames.add(canvas.copyPixmap());
        } else if (canvas.modified) {
            // The canvas shows a stored frame: its edits replace that frame so playback has them.
            frames.set(screen.frameIndex, canvas.copyPixmap()).dispose();
        }

        // Playback depends on frameLength, not on frames.size(); with frameLength 1 the frame is
        // stored but nothing animates.
        if (screen.frameLength >= 2) {
            // Each stored frame gets a region keyed "frame_" plus its index, so three frames give
            // "frame_0" to "frame_2" in playback order.
            Array<TextureRegion> frameTextures = new Array<>();
            int key = 0;
            for (Pixmap frame : frames) {
                screen.textureCache.updateRegion(vn.i(key, "frame_"), frame);
                frameTextures.add(screen.textureCache.addRegion("frame_" + key, frame));
                key++;
            }
            // Each frame lasts 1 / frameRate seconds: at 5 fps three frames loop every 0.6 s.
            canvas.animation = new Animation<>(1f / screen.frameRate, frameTextures, Animation.PlayMode.LOOP);
            // Resetting stateTime starts playback from the first frame.
            canvas.stateTime = 0;
            // The canvas's current drawable is kept in idleDrawable before animation is switched
            // on.
            canvas.idleDrawable = canvas.getDrawable();
            canvas.animating = true;
        }
    }

    @Override
    public final void dispose() {
        // gridPixmap is always allocated by one of the constructor's branches, and the cache is
        // freed last, after the pixmaps the loop and calls above release.
        super.dispose();
        canvas.dispose();
        checkerboard.dispose();
        gridPixmap.dispose();
        whitePixmap.dispose();
        for (Pixmap p : frames)
            p.dispose();
        textureCache.dispose();
    }

    @Override
    public final void hide() {
        // Playback is stopped only when it is running, both when the screen is hidden and when the
        // app pauses.
        if (canvas.animating) {
            canvas.stopAnimation();
        }
    }

    @Override
    public final void pause() {
        if (canvas.animating) {
            canvas.stopAnimation();
        }
    }

    /**
     * The cache is disposed before anything is re-registered; the canvas's textureCache is
     * this same cache (set in the constructor), so the "pixboard", "imgBackground", "grid" and
     * "colorSet" regions are rebuilt from the pixmaps, which are kept, and every image that drew
     * one of them gets the new one.
     */
    @Override
    public final void resume() {
        textureCache.dispose();
        // The canvas region is rebuilt from canvas.pixmap, which holds the edits made so far.
        canvas.textureCache.updateRegion("pixboard", canvas.pixmap);
        TextureRegion imgCanvas = canvas.textureCache.addRegion("pixboard", canvas.pixmap);
        Drawable background = new TextureRegionDrawable(imgCanvas);
        canvas.setDrawable(background);
        textureCache.updateRegion("imgBackground", checkerboard);
        backgroundImage.setDrawable(new TextureRegionDrawable(textureCache.addRegion("imgBackground", checkerboard)));
        gridImage.setDrawable(new TextureRegionDrawable(textureCache.addRegion("grid", gridPixmap)));
        final TextureRegion trWhite = textureCache.addRegion("colorSet", whitePixmap);
        colorSwatch.setDrawable(new TextureRegionDrawable(trWhite));
        // Every slot gets the new white region, since the old one went with the disposed cache.
        for (int p = 0; p < frameCount; p++)
            ((Image) frameTable.findActor("frame_" + p)).setDrawable(new TextureRegionDrawable(trWhite));
    }
}
