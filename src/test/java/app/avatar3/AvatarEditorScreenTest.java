/*
 * Drives the avatar editor end to end on the headless harness. Each test starts a fresh game and
 * opens the editor, then acts only through simulated clicks and drags on actors found by listener
 * type or by string-table text. It then checks the editor's avatar model, the preview's pixmap
 * layers and the files written under the local avatar directory. The private helpers find actors,
 * read layers and pixels, and paint the preview's draw calls into a pixmap for comparison with
 * exported PNGs.
 */
package app.avatar3;

import static app.GameHarness.action;
import static app.GameHarness.button;
import static app.GameHarness.click;
import static app.GameHarness.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar.AvatarDrawable;
import app.avatar.AvatarLayer;
import app.avatar.PixmapLayer;
import app.avatar2.AvatarPart;
import app.avatar2.PartType;
import app.colorpicker.ColorPickerWindow;
import app.core.AppContext;
import app.main.AnalyticsTracker;
import app.main.ButtonActionListener;
import app.ui.ColorPicker;
import app.ui.FileOptionsListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AvatarEditorScreenTest {
    private AvatarEditorScreen ed;

    @Before
    public void openEditor() {
        // startGame deletes the avatar directory, so each test begins with no saved work. Clicking
        // the home screen's action 9 and stepping once brings up the screen kept as editorScreen.
        GameHarness.startGame();
        click(action(9));
        GameHarness.step();
        ed = GameHarness.game.editorScreen;
    }

    @After
    public void dropTracker() {
        // analytics is a global that some tests set, so it is cleared to keep the next test from
        // logging into this one's tracker.
        AppContext.analytics = null;
    }

    @Test
    public void pickMoveRecolourAndNoneChangeThePreview() {
        select(PartType.EYE);
        AvatarPart eye = ed.partsByType.parts.get(PartType.EYE).get(1);
        // The button is matched by the identity of its argument, so exactly this eye is worn.
        click(with(ButtonActionListener.class, l -> l.argument == eye));
        assertSame(eye, ed.avatar.parts.get(PartType.EYE));
        assertTrue(ed.avatar.modified);
        // Pixels before recolouring, kept to prove that the later colour change redraws the layer.
        int[] before = pixels(layer(PartType.EYE).pixmap);
        // colour 0 shows the art's own colours: swatch 1 is the pupil, drawn in the preview
        int pupil = Color.rgba8888(with(PanelClickListener.class, l -> l.mode == 1 && l.index == 1).getColor());
        // Color.rgba8888 packs RGBA into one int, so -1 would be opaque white.
        assertNotEquals(-1, pupil);
        assertTrue(Arrays.stream(before).anyMatch(p -> p == pupil));
        // One step right and one step up each move the eye layer's offset by 1, so both offsets
        // end at 1.
        click(button("RIGHT"));
        click(button("UP"));
        assertEquals(1, layer(PartType.EYE).layout.offsetX);
        assertEquals(1, layer(PartType.EYE).layout.offsetY);

        click(with(PanelClickListener.class, l -> l.mode == 1 && l.index == 1));
        // The step lets the colour grid opened by swatch 1 appear before its picker listener is
        // looked up.
        GameHarness.step();
        click(with(app.colorpicker.PickerClickListener.class, l -> true));
        int picked = ed.colorPicker.selectedColor;
        assertNotEquals(ColorPicker.COLOR_GRID[0][0], picked);
        click(button("OK"));
        // OK stores the picked colour in the eye's second image and redraws the layer, which then
        // holds that colour.
        assertEquals(picked, eye.images.get(1).color);
        assertFalse(Arrays.equals(before, pixels(layer(PartType.EYE).pixmap)));
        assertTrue(Arrays.stream(pixels(layer(PartType.EYE).pixmap)).anyMatch(p -> p == picked));

        click(with(PanelClickListener.class, l -> l.mode == 1 && l.index == 0));
        click(button("MORE"));
        ColorPickerWindow rgb = (ColorPickerWindow) GameHarness.all(stage(), a -> a instanceof ColorPickerWindow).get(0);
        GameHarness.step();
        // Dragging the red slider down by 60 stage units lowers red below 0.6. The window's
        // confirm button then writes rgba8888(red, 1, 1, 1), so green, blue and alpha stay full.
        drag(rgb.redSlide, -60);
        assertTrue(rgb.red < 0.6f);
        click(with(ButtonActionListener.class, l -> l.target == rgb));
        assertEquals(Color.rgba8888(rgb.red, 1, 1, 1), eye.images.get(0).color);

        select(PartType.BODY);
        // Mode 0 panels carry a palette colour value as their index, so clicking PALETTE[3] writes
        // that value into the body's first image.
        click(with(PanelClickListener.class, l -> l.mode == 0 && l.index == ColorPicker.PALETTE[3]));
        assertEquals(ColorPicker.PALETTE[3], ed.avatar.parts.get(PartType.BODY).images.get(0).color);

        select(PartType.BANGS);
        // NONE removes the part from the avatar and its layer from the preview.
        click(button("NONE"));
        assertFalse(ed.avatar.parts.containsKey(PartType.BANGS));
        assertNull(layer(PartType.BANGS));
    }

    @Test
    public void customPartsShowUnderTheirCheckBox() {
        // A red 4x4 square covering pixels 10..13, so pixel (11,11) is red when the part is drawn
        // at offset 0.
        Pixmap square = new Pixmap(48, 48, Pixmap.Format.RGBA8888);
        square.setColor(Color.RED);
        square.fillRectangle(10, 10, 4, 4);
        com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.local("avatar/ext/ext1.png"), square);
        // ext1 points to a PNG that exists, ext2 to an image that was never written, and ext3 to
        // an existing image file with no extension.
        Gdx.files.local("avatar/ext/ext1.exp").writeString(
                "partName*HAT+offsetX*0+ offsetY*0+ zorder*0+ images*1*filePath:ext1.png,color:0, group:1", false);
        Gdx.files.local("avatar/ext/ext2.exp").writeString(
                "partName*HAT+offsetX*0+ offsetY*0+ zorder*0+ images*1*filePath:ext2.png,color:0, group:1", false);
        com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.local("avatar/ext/ext3"), square);
        Gdx.files.local("avatar/ext/ext3.exp").writeString(
                "partName*HAT+offsetX*0+ offsetY*0+ zorder*0+ images*1*filePath:ext3,color:0, group:1", false);
        select(PartType.HAT);
        CheckBox box = (CheckBox) GameHarness.all(stage(), a -> a instanceof CheckBox).get(0);
        click(box);
        // Of the three descriptions, only ext2 names an absent image, and two parts are listed.
        assertEquals(2, ed.customParts.size());
        // Action 4 buttons wear the custom part they carry, picked here by its image path.
        click(with(ButtonActionListener.class, l -> l.action == 4 && ((AvatarPart) l.argument).images.get(0).filePath.equals("ext1.png")));
        assertEquals(Color.rgba8888(Color.RED), layer(PartType.HAT).pixmap.getPixel(11, 11));
        // An image named without an extension shows and is worn as well.
        click(with(ButtonActionListener.class, l -> l.action == 4 && ((AvatarPart) l.argument).images.get(0).filePath.equals("ext3")));
        assertEquals("ext3", layer(PartType.HAT).source.images.get(0).filePath);
        assertEquals(Color.rgba8888(Color.RED), layer(PartType.HAT).pixmap.getPixel(11, 11));
    }

    @Test
    public void saveWritesThePngAtTheChosenSizeAndItsMod() {
        click(button("SAVE"));
        // Saving the untouched avatar writes no PNG.
        assertEquals(0, Gdx.files.local("avatar").list("png").length);
        // The size box is the one with three items starting with "96*96". Indexes 0, 1 and 2 give
        // the widths 96, 72 and 48 checked below.
        SelectBox<?> size = (SelectBox<?>) GameHarness.all(stage(), a -> a instanceof SelectBox
                && ((SelectBox<?>) a).getItems().size == 3 && "96*96".equals(((SelectBox<?>) a).getItems().get(0))).get(0);
        select(PartType.EYE);
        Pixmap[] images = new Pixmap[3];
        for (int i = 0; i < 3; i++) {
            // LEFT then RIGHT leaves the offset where it was but goes through the move buttons
            // before each save.
            click(button("LEFT"));
            click(button("RIGHT"));
            size.setSelectedIndex(i);
            click(button("SAVE"));
            FileHandle png = saved();
            images[i] = new Pixmap(png);
            assertEquals(new int[] {96, 72, 48}[i], images[i].getWidth());
            assertEquals(images[i].getWidth(), images[i].getHeight());
            // The .mod shares the PNG's base name and holds the avatar's toString text, which LOAD
            // reads back.
            assertEquals(ed.avatar.toString(), Gdx.files.local("avatar/" + png.nameWithoutExtension() + ".mod").readString());
            // button() throws when the text is not on the stage, so this checks that the saved tip
            // appears.
            button("SAVED_TIP");
            // Emptying the directory lets saved() find exactly one PNG in the next round.
            Gdx.files.local("avatar").emptyDirectory(true);
        }
        // the head crop is columns 6..41 and rows 0..35 of the 48 px avatar, doubled; 48 is the avatar itself
        for (int y = 0; y < 72; y++) {
            for (int x = 0; x < 72; x++) {
                // The 72 px image at (x, y) equals the 96 px image at (12 + x, y). For example,
                // (0, 0) maps to (12, 0), because the crop starts at column 6 of 48, doubled.
                assertEquals(images[0].getPixel(12 + x, y), images[1].getPixel(x, y));
                // The 48 px image at (x, y) equals the 96 px one at (2x, 2y). x % 48 keeps the
                // indices inside the small image while the loop runs to 72.
                assertEquals(images[0].getPixel(2 * (x % 48), 2 * (y % 48)), images[2].getPixel(x % 48, y % 48));
            }
        }
        // With no ad factory, the save still writes a PNG but no .mod.
        AppContext.adFactory = null;
        click(button("LEFT"));
        click(button("SAVE"));
        assertEquals(1, Gdx.files.local("avatar").list("png").length);
        assertEquals(0, Gdx.files.local("avatar").list("mod").length);
    }

    @Test
    public void exportedMirroredEyeSitsWherePreviewDrawsIt() {
        select(PartType.EYE);
        // Moves the eye off its starting place, so any difference between where export and preview
        // put the part shows up.
        for (String move : new String[] {"LEFT", "LEFT", "LEFT", "UP"}) {
            click(button(move));
        }
        click(button("SAVE"));
        Pixmap exported = new Pixmap(saved());
        Pixmap preview = new Pixmap(96, 96, Pixmap.Format.RGBA8888);
        ((AvatarDrawable) ed.previewImage.getDrawable()).draw(recorder(preview), 0, 0, 96, 96);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                // The message carries the failing x,y, and the colours are compared as hex text.
                assertEquals(x + "," + y, Integer.toHexString(preview.getPixel(x, y)), Integer.toHexString(exported.getPixel(x, y)));
            }
        }
    }

    @Test
    public void savedTipAndSupportButtonsDoTheirJobs() {
        FirebaseAnalytics events = FirebaseAnalytics.getInstance(null);
        // The tracker reports into events, whose eventNames list the test reads after the clicks.
        AnalyticsTracker tracker = new AnalyticsTracker(0);
        tracker.analytics = events;
        select(PartType.EYE);
        click(button("LEFT"));
        click(button("SAVE"));
        // The tip's panel sits two parents above its label, and it is kept to check later that
        // SHARE takes it off the stage.
        Actor tip = button("SAVED_TIP").getParent().getParent();
        AppContext.analytics = tracker;
        // Events logged before this count are left out of the comparison below.
        int logged = events.eventNames.size();
        click(button("BUY_PRO"));
        click(button("ANIMATE_BTN"));
        // ANIMATE_BTN hands a 96 px image to the loading screen, and popScreen returns to the
        // editor.
        assertEquals(96, ((app.gif.LoadingScreen) GameHarness.game.getScreen()).pendingPixmap.getWidth());
        GameHarness.game.popScreen();
        AppContext.analytics = null;
        click(button("SHARE"));
        // Two act(1) calls let the closing actions finish before the tip's stage is checked.
        stage().act(1);
        stage().act(1);
        assertNull(tip.getStage());

        AppContext.analytics = tracker;
        click(button("SUPPORT"));
        click(button("RATE"));
        click(button("BUY_PRO"));
        // The first three events after the count taken before BUY_PRO must be screen_view,
        // select_content and screen_view, in that order.
        assertEquals(Arrays.asList("screen_view", "select_content", "screen_view"), events.eventNames.subList(logged, logged + 3));
        Actor support = button("RATE_INFO").getParent();
        // The id 3 listener of the support window is clicked, and after two act(1) calls the
        // window is off the stage.
        click(with(app.colorpicker.ActionClickListener.class, l -> l.id == 3));
        stage().act(1);
        stage().act(1);
        assertNull(support.getStage());
    }

    @Test
    public void myWorkLoadsTheSavedModOrSaysLoadNotInfo() {
        click(button("LOAD"));
        // With nothing saved, LOAD shows NOWORK_INFO, and the id 5 listener is clicked before
        // going on.
        button("NOWORK_INFO");
        click(with(app.colorpicker.ActionClickListener.class, l -> l.id == 5));
        select(PartType.EYE);
        click(button("LEFT"));
        click(with(PanelClickListener.class, l -> l.mode == 1 && l.index == 0));
        click(button("OK"));
        // The text form of the avatar at save time, compared with what LOAD brings back after the
        // later edits.
        String saved = ed.avatar.toString();
        click(button("SAVE"));
        FileHandle png = saved();
        click(button("RIGHT"));
        select(PartType.BANGS);
        click(button("NONE"));
        click(button("LOAD"));
        click(with(FileOptionsListener.class, l -> l.file.equals(png)));
        // Picks the saved PNG in the file list, then action 16 loads its .mod.
        click(with(ButtonActionListener.class, l -> l.action == 16));
        assertEquals(saved, ed.avatar.toString());
        // The preview draws the loaded avatar object itself.
        assertSame(ed.avatar, ((AvatarDrawable) ed.previewImage.getDrawable()).config);
        // -1 comes from the single LEFT before saving, so the later RIGHT is undone by the load.
        assertEquals(-1, layer(PartType.EYE).layout.offsetX);
        assertNotNull(layer(PartType.BANGS));
        // A .mod that holds no part loads an avatar with none.
        Gdx.files.local("avatar/" + png.nameWithoutExtension() + ".mod").writeString("", false);
        click(button("LOAD"));
        click(with(FileOptionsListener.class, l -> l.file.equals(png)));
        click(with(ButtonActionListener.class, l -> l.action == 16));
        // An empty .mod loads an avatar whose preview has no layers.
        assertTrue(((AvatarDrawable) ed.previewImage.getDrawable()).layers.isEmpty());

        Gdx.files.local("avatar/" + png.nameWithoutExtension() + ".mod").delete();
        click(button("LOAD"));
        click(with(FileOptionsListener.class, l -> l.file.equals(png)));
        // Without a .mod, LOAD_NOT_INFO is shown and the action 16 button cannot be touched.
        button("LOAD_NOT_INFO");
        assertEquals(Touchable.disabled, with(ButtonActionListener.class, l -> l.action == 16).getTouchable());
    }

    /** Presses the actor, drags it by dy in two moves (the first starts the drag), and lets go. */
    private static void drag(Actor actor, float dy) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // touchDown at the centre, a drag of dy/10, a drag to dy, then touchUp at dy.
        float[] moves = {0, dy / 10, dy, dy};
        for (int i = 0; i < 4; i++) {
            InputEvent e = new InputEvent();
            e.setType(i == 0 ? InputEvent.Type.touchDown : i == 3 ? InputEvent.Type.touchUp : InputEvent.Type.touchDragged);
            e.setStage(actor.getStage());
            e.setStageX(at.x);
            e.setStageY(at.y + moves[i]);
            actor.fire(e);
        }
    }

    private void select(PartType type) {
        // The part list's entries follow PartType ordinals.
        ed.partList.setSelectedIndex(type.ordinal());
    }

    /**
     * The first preview layer of that type, or null when no such part is worn.
     */
    private PixmapLayer layer(PartType type) {
        for (AvatarLayer l : ((AvatarDrawable) ed.previewImage.getDrawable()).layers) {
            if (l.partType == type) {
                return (PixmapLayer) l;
            }
        }
        return null;
    }

    private static FileHandle saved() {
        FileHandle[] pngs = Gdx.files.local("avatar").list("png");
        // Fails unless exactly one PNG is in the avatar directory.
        assertEquals(1, pngs.length);
        return pngs[0];
    }

    private static int[] pixels(Pixmap p) {
        int[] out = new int[p.getWidth() * p.getHeight()];
        for (int i = 0; i < out.length; i++) {
            // Row-major: index i is x = i % width, y = i / width. For example, with width 48, i =
            // 50 is (2, 1).
            out[i] = p.getPixel(i % p.getWidth(), i / p.getWidth());
        }
        return out;
    }

    /** The last actor of the stage carrying a listener of that type that passes the test. */
    private static <T> Actor with(Class<T> type, Predicate<T> test) {
        List<Actor> found = GameHarness.all(stage(), a -> {
            for (EventListener l : a.getListeners()) {
                if (type.isInstance(l) && test.test(type.cast(l))) {
                    return true;
                }
            }
            return false;
        });
        assertFalse("no " + type.getSimpleName(), found.isEmpty());
        // When several actors match, the last one in stage order is returned.
        return found.get(found.size() - 1);
    }

    /** A Batch that paints each draw(region, x, y, w, h) into the pixmap (y up, nearest pixel). */
    private static Batch recorder(Pixmap into) {
        return (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[] {Batch.class}, (p, m, a) -> {
            // Only the five-argument draw of a TextureRegion is painted; every other Batch call
            // does nothing.
            if (m.getName().equals("draw") && a.length == 5 && a[0] instanceof TextureRegion) {
                TextureRegion r = (TextureRegion) a[0];
                // The region's texture must be backed by PixmapTextureData, whose pixmap is read
                // here.
                Pixmap src = ((PixmapTextureData) r.getTexture().getTextureData()).consumePixmap();
                float x = (Float) a[1], y = (Float) a[2], w = (Float) a[3], h = (Float) a[4];
                for (int py = 0; py < into.getHeight(); py++) {
                    for (int px = 0; px < into.getWidth(); px++) {
                        // u and v place the pixel centre in the drawn rectangle, with v measured
                        // upward because the batch is y-up while pixmap rows go down. For example,
                        // with height 96, x = y = 0 and w = h = 96, pixel (0, 0) gives u ≈ 0.005
                        // and v ≈ 0.995.
                        float u = (px + 0.5f - x) / w, v = (into.getHeight() - py - 0.5f - y) / h;
                        if (u >= 0 && u < 1 && v >= 0 && v < 1) {
                            // The source row uses 1 - v because region rows also run downward from
                            // the top.
                            into.drawPixel(px, py, src.getPixel(r.getRegionX() + (int) (u * r.getRegionWidth()),
                                    r.getRegionY() + (int) ((1 - v) * r.getRegionHeight())));
                        }
                    }
                }
            }
            return null;
        });
    }
}
