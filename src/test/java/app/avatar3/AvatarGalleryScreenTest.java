/*
 * Drives the avatar gallery screen through the game harness. Each test writes PNG files or
 * two-frame GIF files under the local avatar folder and opens a gallery through a harness action.
 * It then reads the grid back through the FileHandle arguments of the ButtonActionListeners on its
 * cells. Helpers find the newest button with a given text, step the GIF editor's loading screen,
 * and turn the grid into file names, with "Empty" for a cell without a file. The tests check page
 * sizes, GIFs listed before PNGs, paging, the cell window's LOAD, ANIMATE_BTN and DELETE buttons,
 * and emptying the message gallery.
 */
package app.avatar3;

import static app.GameHarness.action;
import static app.GameHarness.button;
import static app.GameHarness.click;
import static app.avatar3.MessageComposerScreenTest.buttonAction;
import static app.avatar3.MessageComposerScreenTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar2.AvatarPart;
import app.avatar2.PartType;
import app.core.AppContext;
import app.gif.AnimatedGifImage;
import app.gif.PixelEditorScreen;
import app.gif.TextureCache;
import app.main.ButtonActionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Before;
import org.junit.Test;

public class AvatarGalleryScreenTest {

    @Before
    public void start() {
        // Runs before every test, so each test opens its screens from a newly started game.
        GameHarness.startGame();
    }

    /** A GIF of two 16x16 frames, red then blue. */
    private static void gif(String path) throws IOException {
        // Takes the first registered GIF writer; next() throws NoSuchElementException if ImageIO
        // offers none.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        // Writes to the file behind Gdx.files.local(path), where the gallery lists files;
        // try-with-resources closes the stream after the sequence ends.
        try (ImageOutputStream out = ImageIO.createImageOutputStream(Gdx.files.local(path).file())) {
            writer.setOutput(out);
            // Opening a write sequence makes each writeToSequence call append a frame to the same
            // GIF instead of replacing it.
            writer.prepareWriteSequence(null);
            // Red and then blue, so every file holds exactly two frames, which the frame-count
            // checks of 2 depend on.
            for (int rgb : new int[] {0xff0000, 0x0000ff}) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                // 256 is 16 * 16: one colour per pixel, read in rows of 16 as the scansize
                // argument below says.
                int[] pixels = new int[256];
                java.util.Arrays.fill(pixels, rgb);
                image.setRGB(0, 0, 16, 16, pixels, 0, 16);
                writer.writeToSequence(new IIOImage(image, null, null), null);
            }
            // Ends the sequence while the stream is still open, so the whole GIF is written before
            // the try block closes it.
            writer.endWriteSequence();
        }
    }

    /** The newest button showing key's text: windows that were left open stay under it. */
    private static Actor last(String key) {
        // Buttons display the translated text, so the key is looked up in the string table before
        // comparing.
        String text = AppContext.strings.get(key);
        List<Actor> found = GameHarness.all(GameHarness.stage(),
                a -> a instanceof TextButton && text.contentEquals(((TextButton) a).getText()));
        // If no button shows the text, get(-1) throws and the test fails there.
        return found.get(found.size() - 1);
    }

    /** Steps the GIF editor's loading screen (its assets load on other threads) to the editor. */
    private static PixelEditorScreen gifEditor() {
        // Gives the assets at most 20 seconds to load; past that the cast below throws
        // ClassCastException instead of looping forever.
        long end = System.currentTimeMillis() + 20000;
        while (!(GameHarness.game.getScreen() instanceof PixelEditorScreen) && System.currentTimeMillis() < end) {
            GameHarness.step();
        }
        return (PixelEditorScreen) GameHarness.game.getScreen();
    }

    /**
     * Valid only while the gallery is the current screen; any other screen makes the cast throw.
     */
    private static AvatarGalleryScreen gallery() {
        return (AvatarGalleryScreen) GameHarness.game.getScreen();
    }

    /** The files the grid's cells stand for, "Empty" for a cell with none. */
    private static List<String> cells() {
        List<String> names = new ArrayList<>();
        for (Actor cell : gallery().grid.getChildren()) {
            String name = "Empty";
            // A cell that stands for a file carries a ButtonActionListener whose argument is that
            // FileHandle; a cell without one keeps the name "Empty".
            for (EventListener l : cell.getListeners()) {
                if (l instanceof ButtonActionListener) {
                    name = ((FileHandle) ((ButtonActionListener) l).argument).name();
                }
            }
            // The converse check: a cell with no file must be a Label reading "Empty", and the
            // cast fails for any other actor.
            assertTrue(!name.equals("Empty") || "Empty".contentEquals(((Label) cell).getText()));
            names.add(name);
        }
        return names;
    }

    @Test
    public void localGalleryListsGifsThenPngsTwelveAPage() throws IOException {
        // 11 PNGs plus 2 GIFs make 13 files, one more than a 12-cell page, so there is a second
        // page.
        for (int i = 0; i < 11; i++) {
            png("avatar/p" + i + ".png", Color.GREEN);
        }
        gif("avatar/z1.gif");
        gif("avatar/z2.gif");
        // Clicking the action-10 control and stepping once makes the local gallery the current
        // screen.
        click(action(10));
        GameHarness.step();
        List<String> page1 = cells();
        assertEquals(12, page1.size());
        assertTrue(page1.get(0).endsWith(".gif") && page1.get(1).endsWith(".gif"));
        assertTrue(gallery().grid.getChildren().get(0) instanceof AnimatedGifImage);
        // The first cell is an animated image built from the two frames the gif helper wrote.
        assertEquals(2, ((AnimatedGifImage) gallery().grid.getChildren().get(0)).frameCount);
        assertEquals("1/2", gallery().pageLabel.getText().toString());
        click(button("NEXT"));
        // The second NEXT is pressed on the last page, and the label still reads 2/2 afterwards.
        click(button("NEXT"));
        List<String> page2 = cells();
        assertEquals("2/2", gallery().pageLabel.getText().toString());
        assertEquals(12, page2.size());
        // Page two starts with the one remaining PNG: 13 files minus the 12 already shown.
        assertTrue(page2.get(0).matches("p\\d+\\.png"));
        assertFalse(page1.contains(page2.get(0)));
        // The first "Empty" is at index 1 and the last at index 11, an 11-cell span: the grid is
        // padded to 12 cells, not shrunk.
        assertEquals(11, page2.lastIndexOf("Empty") - page2.indexOf("Empty") + 1);
        click(button("PREVIOUS"));
        // PREVIOUS rebuilds page one with the same files in the same order.
        assertEquals(page1, cells());
    }

    @Test
    public void aCellImageWhoseSideIsAPowerOfTwoKeepsItsSize() {
        // 1024 is a power of two, and both the region loaded from the file and the texture built
        // from the pixmap must keep that width.
        Pixmap wide = new Pixmap(1024, 4, Pixmap.Format.RGBA8888);
        PixmapIO.writePNG(Gdx.files.local("avatar/wide.png"), wide);
        TextureCache cache = new TextureCache();
        assertEquals(1024, cache.loadRegion(Gdx.files.local("avatar/wide.png")).getRegionWidth());
        assertEquals(1024, cache.addRegion("wide", wide).getTexture().getWidth());
        // The cache and the pixmap hold native memory, so both are disposed.
        cache.dispose();
        wide.dispose();
    }

    @Test
    public void cellWindowLoadsAnimatesAndDeletes() throws IOException {
        // The second line of the BODY part info, trimmed, serves as a saved body part; it goes
        // into saved.mod next to saved.png, while plain.png gets no .mod file.
        String body = Gdx.files.internal("data/sprites/BODY.info").readString().split("\n")[1].trim();
        png("avatar/saved.png", Color.GREEN);
        Gdx.files.local("avatar/saved.mod").writeString(body + "\n", false);
        png("avatar/plain.png", Color.GREEN);
        gif("avatar/anim.gif");
        click(action(10));
        GameHarness.step();
        AvatarGalleryScreen gallery = gallery();

        // A gallery cell carries action 10 with its file as the argument; clicking it opens the
        // cell window whose buttons last() finds.
        click(buttonAction(10, Gdx.files.local("avatar/plain.png")));
        assertEquals(Touchable.disabled, last("LOAD").getTouchable());
        click(last("ANIMATE_BTN"));
        // A PNG opens the GIF editor with one frame; anim.gif below opens it with two.
        assertEquals(1, gifEditor().frameLength);
        // Action 23 leaves the GIF editor, and assertSame shows the return is to the same gallery
        // instance.
        click(action(23));
        GameHarness.step();
        assertSame(gallery, GameHarness.game.getScreen());

        click(buttonAction(10, Gdx.files.local("avatar/anim.gif")));
        click(last("ANIMATE_BTN"));
        assertEquals(2, gifEditor().frameLength);
        click(action(23));
        GameHarness.step();

        click(buttonAction(10, Gdx.files.local("avatar/saved.png")));
        click(last("LOAD"));
        GameHarness.step();
        AvatarEditorScreen editor = (AvatarEditorScreen) GameHarness.game.getScreen();
        AvatarPart saved = new AvatarPart();
        saved.parse(body);
        // The editor's BODY part must match the part parsed from the same text, compared through
        // toString.
        assertEquals(saved.toString(), editor.avatar.parts.get(PartType.BODY).toString());
        // Action 4 leaves the avatar editor and returns to the same gallery.
        click(action(4));
        GameHarness.step();
        assertSame(gallery, GameHarness.game.getScreen());

        click(buttonAction(10, Gdx.files.local("avatar/plain.png")));
        click(last("DELETE"));
        // DELETE removes the file from disk, and the grid is checked right after the click with no
        // step between.
        assertFalse(Gdx.files.local("avatar/plain.png").exists());
        assertFalse(cells().contains("plain.png"));
        // saved.png and anim.gif are left; saved.mod never shows as a cell, so only two cells name
        // files.
        assertEquals(2, cells().stream().filter(name -> !name.equals("Empty")).count());
    }

    @Test
    public void messageGalleryPagesBySixAndDeletingTheLastLeavesAnEmptyFirstPage() {
        // Seven message images, one more than a six-cell page.
        for (int i = 0; i < 7; i++) {
            png("avatar/msg/m" + i + ".png", Color.GREEN);
        }
        // Action 14, and then action 19 on the screen it opens, reach the gallery of the
        // avatar/msg images.
        click(action(14));
        GameHarness.step();
        click(action(19));
        GameHarness.step();
        assertEquals(6, cells().size());
        assertFalse(cells().contains("Empty"));
        assertEquals("1/2", gallery().pageLabel.getText().toString());
        click(button("NEXT"));
        List<String> page2 = cells();
        // Page two holds one image and then five "Empty" cells ending at index 5, so the page
        // keeps all six cells.
        assertEquals(5, page2.lastIndexOf("Empty"));
        assertEquals(5, page2.lastIndexOf("Empty") - page2.indexOf("Empty") + 1);
        // The first deletion empties page two, and the page index falls back to 0; the other six
        // are deleted from page one, which stays at 0.
        for (int left = 7; left > 0; left--) {
            String name = cells().get(0);
            click(buttonAction(12, Gdx.files.local("avatar/msg/" + name)));
            click(last("DELETE"));
            assertFalse(Gdx.files.local("avatar/msg/" + name).exists());
            assertEquals(0, gallery().page);
        }
        // With no files left the counter reads 1/0: page 1 of zero pages.
        assertEquals("1/0", gallery().pageLabel.getText().toString());
        // The empty first page still has six cells, and the one at index 5 reads "Empty".
        assertEquals(6, cells().lastIndexOf("Empty") + 1);
    }
}
