/*
 * Drives the pixel editor end to end through the game harness. Each editor test writes a half-blue
 * 16x16 PNG into avatar/ and opens it from the local gallery with ANIMATE. It then acts on the
 * editor only through its stage, by clicking actors found by their listeners and by firing taps at
 * canvas pixels. Assertions read the editor's canvas pixmap, frame list and frame tiles, and the
 * save tests decode the written GIF with GifDecoder. The field ed holds the editor screen that
 * animate last reached, so px, touch, count and tile need open or animate to have run first.
 */
package app.gif;

import static app.GameHarness.action;
import static app.GameHarness.all;
import static app.GameHarness.click;
import static app.GameHarness.stage;
import static app.GameHarness.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar3.AvatarGalleryScreen;
import app.avatar3.StageScreen;
import app.colorpicker.ConfirmClickListener;
import app.colorpicker.PickerClickListener;
import app.main.ButtonActionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.util.function.Predicate;

public class GifEditorTest {
    /**
     * Both values are RGBA8888, red in the top byte and alpha in the lowest, as Pixmap.getPixel
     * returns them.
     */
    static final int BLUE = 0x336699FF, BLACK = 0x000000FF;
    /**
     * Set by animate and read by every canvas helper; it stays null until a test has opened the
     * editor.
     */
    PixelEditorScreen ed;

    @Test
    public void pngFromTheGalleryOpensAsOneFrameSurvivesResumeAndBackReturns() {
        open(png());
        // A single opened PNG counts as one frame while the stored frame list stays empty.
        assertEquals(1, ed.frameLength);
        assertEquals(0, ed.frames.size());
        assertEquals(BLUE, px(3, 3));
        assertEquals(0, px(3, 12));
        // After a resume, each Image that draws a texture region must still hold a texture with a
        // nonzero GL handle.
        GameHarness.game.resume();
        for (Actor a : all(stage(), a -> a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable)) {
            assertNotEquals(0, ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion().getTexture().getTextureObjectHandle());
        }
        click(GameHarness.button("Back"));
        step();
        assertTrue(GameHarness.game.getScreen() instanceof AvatarGalleryScreen);
    }

    @Test
    public void eachToolChangesTheCanvasAndUndoRedoRestore() {
        open(png());
        touch(2, 12);
        assertEquals(BLACK, px(2, 12));
        ((SelectBox<?>) find(a -> a instanceof SelectBox && ((SelectBox<?>) a).getItems().size == 4)).setSelectedIndex(2);
        touch(12, 12);
        // Seventeen is the 16 pixels painted by the larger brush at (12, 12) plus the earlier
        // single pixel at (2, 12).
        assertEquals(17, count(BLACK));
        // Button 1 undoes the stamp and leaves 1 black pixel; button 0 then redoes it.
        click(eal(1));
        assertEquals(1, count(BLACK));
        click(eal(0));
        assertEquals(17, count(BLACK));
        // Button 10 followed by a tap clears the same 16 pixels again, so only the pixel at (2,
        // 12) stays black.
        click(eal(10));
        touch(12, 12);
        assertEquals(1, count(BLACK));
        ((SelectBox<?>) find(a -> a instanceof SelectBox && ((SelectBox<?>) a).getItems().size == 4)).setSelectedIndex(0);
        click(eal(11));
        touch(4, 4);
        click(eal(12));
        touch(6, 4);
        // The shifts 8, 16 and 24 select the blue, green and red bytes. The tap at (4, 4) must
        // raise each of them above BLUE's and the tap at (6, 4) must lower each of them, while
        // alpha stays 0xFF.
        for (int shift = 8; shift < 32; shift += 8) {
            assertTrue((px(4, 4) >>> shift & 0xFF) > (BLUE >>> shift & 0xFF));
            assertTrue((px(6, 4) >>> shift & 0xFF) < (BLUE >>> shift & 0xFF));
        }
        assertEquals(0xFF, px(4, 4) & 0xFF);
        assertEquals(0xFF, px(6, 4) & 0xFF);
        click(eal(13));
        touch(4, 4);
        // Sampling a pixel copies its color both to the brush and to the swatch, and it leaves the
        // canvas with tool 1.
        assertEquals(px(4, 4), Color.rgba8888(ed.canvas.brush.currentColor));
        assertEquals(px(4, 4), Color.rgba8888(ed.colorSwatch.getColor()));
        assertEquals(1, ed.canvas.tool);
        click(eal(8));
        click(find(a -> has(a, PickerClickListener.class)));
        // Only the OK button among the confirm listeners closes the picker, so the actor named
        // colorpicker must then be gone.
        click(find(a -> has(a, ConfirmClickListener.class) && "OK".contentEquals(((TextButton) a).getText())));
        assertNull(stage().getRoot().findActor("colorpicker"));
        int picked = Color.rgba8888(ed.canvas.brush.currentColor);
        assertNotEquals(px(4, 4), picked);
        assertEquals(picked, Color.rgba8888(ed.colorSwatch.getColor()));
        click(eal(14));
        touch(8, 14);
        // The lower half has 128 transparent pixels, one of which is the black one at (2, 12); a
        // fill tapped at (8, 14) recolors the other 127, and undo and redo move exactly those 127.
        assertEquals(16 * 8 - 1, count(picked));
        click(eal(1));
        assertEquals(16 * 8 - 1, count(0));
        click(eal(0));
        assertEquals(16 * 8 - 1, count(picked));
    }

    @Test
    public void plusMinusAndTilesEditTheFrames() {
        open(png());
        // Button 3 appends a frame and selects it. Tiles mark the current frame red and the others
        // green, so with frameIndex 1 tile 1 is red.
        click(eal(3));
        assertEquals(2, ed.frameLength);
        assertEquals(1, ed.frameIndex);
        assertEquals(Color.GREEN, tile(0).getColor());
        assertEquals(Color.RED, tile(1).getColor());
        touch(1, 12);
        // Adding and then removing a frame leaves two frames, the second still selected, and its
        // black pixel at (1, 12) intact.
        click(eal(3));
        click(eal(4));
        assertEquals(2, ed.frameLength);
        assertEquals(1, ed.frameIndex);
        assertEquals(2, ed.frames.size());
        // The tile one past the last frame is light gray.
        assertEquals(Color.LIGHT_GRAY, tile(2).getColor());
        assertEquals(BLACK, px(1, 12));
        click(tile(0));
        assertEquals(0, ed.frameIndex);
        // Frame 0 never got the pixel at (1, 12), so each frame keeps its own pixels.
        assertEquals(0, px(1, 12));
        click(eal(10));
        touch(4, 4);
        // Switching away and back must keep the erase made on frame 0.
        click(tile(1));
        click(tile(0));
        assertEquals(0, px(4, 4));
        for (int i = 0; i < 12; i++) {
            click(eal(3));
        }
        // Twelve presses of plus stop at 10 frames, and twelve of minus stop at 1.
        assertEquals(10, ed.frameLength);
        for (int i = 0; i < 12; i++) {
            click(eal(4));
        }
        assertEquals(1, ed.frameLength);
    }

    @Test
    public void playCyclesTheFramesAtTheChosenRate() {
        open(png());
        click(eal(3));
        touch(1, 12);
        ((SelectBox<?>) find(a -> a instanceof SelectBox && ((SelectBox<?>) a).getItems().size == 6)).setSelectedIndex(4);
        click(eal(5));
        float[] steps = {0.1f, 0.05f, 0.125f};
        int[] shown = {0, 1, 0};
        // The acts add up to 0.1, 0.15 and 0.275 seconds, which must show frames 0, 1 and 0 in
        // turn through the cached regions named frame_0 and frame_1.
        for (int i = 0; i < steps.length; i++) {
            stage().act(steps[i]);
            assertSame(ed.textureCache.regions.get("frame_" + shown[i]), ((TextureRegionDrawable) ed.canvas.getDrawable()).getRegion());
        }
        click(eal(6));
        // Button 6 stops playback and puts the canvas back on the region named pixboard.
        assertSame(ed.textureCache.regions.get("pixboard"), ((TextureRegionDrawable) ed.canvas.getDrawable()).getRegion());
    }

    @Test
    public void saveWritesAGifThatReadsBackIsAnimatedInTheGalleryAndOpensWhole() {
        open(png());
        click(eal(3));
        click(eal(10));
        touch(4, 4);
        click(eal(9));
        touch(2, 12);
        click(eal(2));
        // Button 2 has written exactly one GIF, named with fourteen digits.
        FileHandle[] gifs = Gdx.files.local("avatar").list("gif");
        assertEquals(1, gifs.length);
        assertTrue(gifs[0].name().matches("\\d{14}\\.gif"));
        GifDecoder decoder = new GifDecoder();
        decoder.read(gifs[0].read());
        assertEquals(0, decoder.status);
        assertEquals(2, decoder.frameCount);
        assertEquals(16, decoder.width);
        assertEquals(16, decoder.height);
        for (int i = 0; i < 2; i++) {
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int p = ed.frames.get(i).getPixel(x, y);
                    // Every pixel must read back as written, except that any pixel with alpha 0
                    // comes back as 0 whatever its color bytes held.
                    assertEquals((p & 0xFF) == 0 ? 0 : p, decoder.getFrame(i).getPixel(x, y));
                }
            }
        }
        assertEquals(BLUE, decoder.getFrame(0).getPixel(4, 4));
        assertEquals(0, decoder.getFrame(1).getPixel(4, 4));
        assertEquals(BLACK, decoder.getFrame(1).getPixel(2, 12));
        Window next = (Window) find(a -> a instanceof Window);
        assertEquals("What next?", next.getTitleLabel().getText().toString());
        // The loop only looks up the Share and Like it buttons of the dialog; Later is the one
        // clicked, and it removes the window from the stage.
        for (String key : new String[] {"Share", "Like it"}) {
            GameHarness.button(key);
        }
        click(GameHarness.button("Later"));
        assertNull(next.getStage());

        // Back leads to the gallery, action 17 returns home and action 10 opens the gallery again,
        // so the new GIF gets its cell.
        click(GameHarness.button("Back"));
        step();
        click(action(17));
        step();
        click(action(10));
        step();
        AnimatedGifImage cell = (AnimatedGifImage) find(a -> a instanceof AnimatedGifImage);
        assertEquals(2, cell.frameCount);
        // After 0.25 s the cell shows its second frame and after 0.45 s it has wrapped back to the
        // first.
        stage().act(0.25f);
        assertSame(cell.frames.get(1), cell.getDrawable());
        stage().act(0.2f);
        assertSame(cell.frames.get(0), cell.getDrawable());
        // Reopening the GIF restores both frames as stored frames with the first selected, so tile
        // 0 is now the red one.
        animate(cell);
        assertEquals(2, ed.frameLength);
        assertEquals(0, ed.frameIndex);
        assertEquals(2, ed.frames.size());
        assertEquals(Color.RED, tile(0).getColor());
        assertEquals(Color.GREEN, tile(1).getColor());
        assertEquals(Color.LIGHT_GRAY, tile(2).getColor());
        assertEquals(BLUE, px(4, 4));
    }

    @Test
    public void undoAfterASaveIsSavedAndPlusKeepsAStoredFramesEdit() {
        open(png());
        touch(2, 12);
        click(eal(2));
        // Deleting the first GIF leaves the later list holding only the file written after the
        // undo.
        for (FileHandle gif : Gdx.files.local("avatar").list("gif")) {
            gif.delete();
        }
        click(eal(1));
        click(eal(2));
        GifDecoder decoder = new GifDecoder();
        decoder.read(Gdx.files.local("avatar").list("gif")[0].read());
        // The save after undo writes the undone state, so the pixel painted at (2, 12) is
        // transparent in the file.
        assertEquals(0, decoder.getFrame(0).getPixel(2, 12));
        touch(4, 12);
        // The tap at (4, 12) was made before plus; returning to tile 0 shows that it went into the
        // stored first frame.
        click(eal(3));
        click(tile(0));
        assertEquals(BLACK, px(4, 12));
    }

    @Test
    public void decoderKeepsOpaquePixelsAndReadsAStreamOfShortReads() {
        GameHarness.startGame();
        // 1x1, global table white then black, background black: two black frames with no control
        // block, a black one that stays, then one of the transparent index (white) over it.
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 1, 0, -1, -1, -1, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
                0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
                0x21, (byte) 0xF9, 4, 4, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
                0x21, (byte) 0xF9, 4, 5, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
        GifDecoder decoder = new GifDecoder();
        // Each read returns at most one byte, so the test passes only if the decoder keeps reading
        // until every block it needs is filled.
        decoder.read(new FilterInputStream(new ByteArrayInputStream(gif)) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals(0, decoder.status);
        assertEquals(4, decoder.frameCount);
        // Frame 1 has no control block and must still come out opaque black.
        assertEquals(BLACK, decoder.getFrame(1).getPixel(0, 0));
        assertEquals(BLACK, decoder.getFrame(3).getPixel(0, 0));
    }

    /** A 16x16 PNG in avatar/: blue upper half, transparent lower half. */
    private FileHandle png() {
        // The game is started and brought to the home screen first, so Gdx.files is available for
        // writing the file.
        GameHarness.startGame();
        until(StageScreen.class);
        Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(BLUE));
        // Pixmap rows grow downward, so rows 0 to 7 are the upper half; px(3, 3) is blue and px(3,
        // 12) is 0.
        pixmap.fillRectangle(0, 0, 16, 8);
        FileHandle file = Gdx.files.local("avatar/1.png");
        PixmapIO.writePNG(file, pixmap);
        return file;
    }

    /** Home, local gallery (ActionClickListener action 10), the file's cell, ANIMATE: the editor on that file. */
    private void open(FileHandle file) {
        click(action(10));
        step();
        // Picks the gallery cell whose ButtonActionListener carries this exact file as its
        // argument.
        animate(find(a -> has(a, ButtonActionListener.class) && file.equals(listener(a, ButtonActionListener.class).argument)));
    }

    private void animate(Actor cell) {
        click(cell);
        click(GameHarness.button("ANIMATE_BTN"));
        ed = (PixelEditorScreen) until(PixelEditorScreen.class);
        // One more frame runs on the new screen before the test reads or touches it.
        step();
    }

    /** Steps until the screen is of the type (assets load on their own threads), for 20 s at most. */
    private static Screen until(Class<?> type) {
        // Thread.yield gives the loader threads time between frames. On timeout the current screen
        // is returned as it is, so the cast in animate then fails.
        for (long end = System.currentTimeMillis() + 20000; !type.isInstance(GameHarness.game.getScreen())
                && System.currentTimeMillis() < end; ) {
            step();
            Thread.yield();
        }
        return GameHarness.game.getScreen();
    }

    /** A tap in the middle of canvas pixel (x, y). */
    private void touch(int x, int y) {
        PixelCanvas c = ed.canvas;
        // Rows are flipped because row 0 of the pixmap is at the top while stage y grows upward;
        // with 16 rows, y = 12 lands 3.5/16 of the image height above its bottom.
        Vector2 at = c.localToStageCoordinates(new Vector2(c.getImageX() + c.getImageWidth() * (x + 0.5f) / c.columns,
                c.getImageY() + c.getImageHeight() * (c.rows - y - 0.5f) / c.rows));
        // Down and up are fired straight at the canvas, one after the other, as a single tap.
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(ed.stage);
            event.setStageX(at.x);
            event.setStageY(at.y);
            c.fire(event);
        }
    }

    private int px(int x, int y) {
        return ed.canvas.pixmap.getPixel(x, y);
    }

    private int count(int color) {
        int n = 0;
        // The 16 by 16 bounds match the PNG that png() writes.
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                n += px(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    private Actor tile(int i) {
        return ed.frameTable.findActor("frame_" + i);
    }

    private Actor eal(int code) {
        // Finds the editor control whose EditorActionListener carries this action code.
        return find(a -> has(a, EditorActionListener.class) && listener(a, EditorActionListener.class).action == code);
    }

    private static boolean has(Actor a, Class<?> type) {
        return listener(a, type) != null;
    }

    /**
     * Returns the first listener of the given type, or null when the actor has none.
     */
    private static <T> T listener(Actor a, Class<T> type) {
        for (EventListener l : a.getListeners()) {
            if (type.isInstance(l)) {
                return type.cast(l);
            }
        }
        return null;
    }

    private static Actor find(Predicate<Actor> test) {
        // Takes the first match in the order that all returns.
        return all(stage(), test).get(0);
    }
}
