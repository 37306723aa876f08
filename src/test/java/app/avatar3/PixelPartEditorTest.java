/*
 * Tests the pixel part editor reached from the custom parts gallery: brush strokes at two sizes,
 * the eraser, fill and eyedropper, undo and redo, and the colour dialog's palette, CANCEL and MORE
 * paths. It also checks saving a part as a .exp file, using that part in the avatar editor, and
 * the gallery's paging and deleting. Touches are simulated in screen coordinates: at() maps an
 * actor's middle through a 480x320 viewport, and touch() gives the stage a down, drags and an up,
 * letting it act after each. Painted state is read from editor.buckets, whose per-colour cell
 * lists painted() adds up, and from the colours of the cell actors.
 */
package app.avatar3;

import static app.GameHarness.action;
import static app.GameHarness.all;
import static app.GameHarness.button;
import static app.GameHarness.click;
import static app.GameHarness.stage;
import static app.GameHarness.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar.PixmapLayer;
import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.avatar2.PartType;
import app.colorpicker.ColorPicker;
import app.colorpicker.ColorPickerWindow;
import app.colorpicker.PickerClickListener;
import app.core.AppContext;
import app.main.ButtonActionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

public class PixelPartEditorTest {
    /**
     * The pen colour the editor starts with, as the first strokes in these tests show.
     */
    private static final int RED = Color.rgba8888(Color.RED);
    /** The codes of the editor's ColorPickerButtonListeners. */
    private static final int REDO = 0, UNDO = 1, COLOUR = 2, BRUSH = 3, ERASER = 4, EYEDROPPER = 7, FILL = 8;

    @Test
    public void brushSizeEraserFillAndEyedropperDoWhatTheyAreNamed() {
        ColorPickerScreen s = openEditor();
        // Index 1 of the first select box is a 2x2 brush: one press at (10,10) paints (9,9) to
        // (10,10), four cells.
        selectBox(s.stage).setSelectedIndex(1);
        press(s, 10, 10);
        assertEquals(4, painted(s));
        for (int[] c : new int[][] {{9, 9}, {10, 9}, {9, 10}, {10, 10}}) {
            assertEquals(RED, s.editor.buckets.getColor(c[0], c[1]));
            assertEquals(Color.RED, s.cells[c[0]][c[1]].getColor());
        }
        selectBox(s.stage).setSelectedIndex(0);
        // Back at size 1, the eraser clears only (10,10), to colour 0.
        tool(s, ERASER);
        press(s, 10, 10);
        assertEquals(0, s.editor.buckets.getColor(10, 10));
        assertEquals(0f, s.cells[10][10].getColor().a, 0f);
        // Switches the pen to the palette colour, so the fill below can be told apart from the red
        // that is left.
        int purple = pen(s);
        tool(s, FILL);
        press(s, 0, 0);
        // After the erase three red cells remain, and the fill from (0,0) paints all the other
        // transparent cells, (10,10) among them, so 48 * 48 cells are painted.
        assertEquals(48 * 48, painted(s));
        assertEquals(purple, s.editor.buckets.getColor(10, 10));
        assertEquals(RED, s.editor.buckets.getColor(10, 9));
        tool(s, EYEDROPPER);
        // The eyedropper on a red cell makes red both the current colour and the preview colour.
        press(s, 10, 9);
        assertEquals(RED, Color.rgba8888(s.editor.history.currentColor));
        assertEquals(RED, Color.rgba8888(s.preview.getColor()));
        assertEquals(1, s.editor.mode);
    }

    @Test
    public void dragPaintsEachCellAndUndoRedoRestoreEachStep() {
        ColorPickerScreen s = openEditor();
        // A drag over three cells paints each, one step a cell.
        press(s, 1, 1, 2, 1, 3, 1);
        assertEquals(3, painted(s));
        tool(s, ERASER);
        // Erasing (2,1) is a fourth step, so the first UNDO brings its red back.
        press(s, 2, 1);
        tool(s, UNDO);
        assertEquals(RED, s.editor.buckets.getColor(2, 1));
        assertEquals(Color.RED, s.cells[2][1].getColor());
        // Three more undos take back the three brush steps; the fifth UNDO finds nothing and must
        // change nothing.
        tool(s, UNDO);
        tool(s, UNDO);
        tool(s, UNDO);
        tool(s, UNDO); // nothing left to undo
        assertEquals(0, painted(s));
        // Three redos bring back the drag, and the fourth replays the erase of (2,1).
        tool(s, REDO);
        tool(s, REDO);
        tool(s, REDO);
        assertEquals(3, painted(s));
        assertEquals(RED, s.editor.buckets.getColor(1, 1));
        tool(s, REDO);
        assertEquals(0, s.editor.buckets.getColor(2, 1));
        // A new stroke drops the undone step: redo then has nothing to bring back.
        tool(s, UNDO);
        tool(s, BRUSH);
        // This stroke at (5,5) comes after an UNDO, so the following REDO brings nothing back and
        // (2,1) stays red.
        press(s, 5, 5);
        tool(s, REDO);
        assertEquals(RED, s.editor.buckets.getColor(2, 1));
        // A tap, down and up before the stage acts, paints its cell; a press is handled once, so the
        // eyedropper with a bigger brush only picks.
        Vector2 tap = at(s.cells[7][7], 0, 0);
        s.stage.touchDown((int) tap.x, (int) tap.y, 0, 0);
        s.stage.touchUp((int) tap.x, (int) tap.y, 0, 0);
        assertEquals(RED, s.editor.buckets.getColor(7, 7));
        selectBox(s.stage).setSelectedIndex(1);
        tool(s, EYEDROPPER);
        press(s, 7, 7);
        // A 2x2 brush at (7,7) would also cover (6,6), which stays 0, so the eyedropper press
        // didn't paint.
        assertEquals(0, s.editor.buckets.getColor(6, 6));
    }

    @Test
    public void colourDialogOkMoreAndCancelSetThePen() {
        ColorPickerScreen s = openEditor();
        tool(s, COLOUR);
        // Clicks the middle of the palette image; palette[9][6] is the colour expected there.
        click(imageWith(s.stage));
        int picked = ColorPicker.palette[9][6];
        click(button("OK"));
        // OK closes the dialog, whose actor is named "colorpicker".
        assertTrue(all(s.stage, a -> "colorpicker".equals(a.getName())).isEmpty());
        assertEquals(picked, Color.rgba8888(s.editor.history.currentColor));
        assertEquals(picked, Color.rgba8888(s.preview.getColor()));
        press(s, 4, 4);
        assertEquals(picked, s.editor.buckets.getColor(4, 4));

        tool(s, COLOUR);
        Actor image = imageWith(s.stage);
        // Touches a third of the image's width to the left of its middle, choosing another colour;
        // CANCEL must keep the earlier pick.
        touch(s.stage, at(image, -image.getWidth() / 3, 0));
        click(button("CANCEL"));
        assertEquals(picked, Color.rgba8888(s.editor.history.currentColor));

        tool(s, COLOUR);
        // MORE replaces the palette dialog with exactly one ColorPickerWindow.
        click(button("MORE"));
        List<Actor> rgb = all(s.stage, a -> a instanceof ColorPickerWindow);
        assertEquals(1, rgb.size());
        assertTrue(all(s.stage, a -> "colorpicker".equals(a.getName())).isEmpty());
        ColorPickerWindow window = (ColorPickerWindow) rgb.get(0);
        step();
        // Drags from the slider's middle to 300 units below it, so green drops to its lowest value
        // while red and blue stay, and the label reads 0xFF00FF.
        touch(s.stage, at(window.greenSlide, 0, 0), at(window.greenSlide, 0, -5), at(window.greenSlide, 0, -300));
        assertEquals("0xFF00FF", window.hexLabel.getText().toString());
        click(button("OK"));
        // OK takes the window off the stage and sets magenta as both the pen colour and the
        // preview colour.
        assertNull(window.getParent());
        assertEquals(Color.rgba8888(1, 0, 1, 1), Color.rgba8888(s.editor.history.currentColor));
        assertEquals(Color.rgba8888(1, 0, 1, 1), Color.rgba8888(s.preview.getColor()));
    }

    @Test
    public void savedPartShowsInTheGalleryAndUnderCustomPartWithItsColours() {
        ColorPickerScreen s = openEditor();
        // The screen under the editor, which action 5 must return to.
        Screen home = (Screen) GameHarness.game.screenStack.peek();
        click(disk(s));
        // Saving a blank canvas opens no window.
        assertEquals(0, windows(s.stage));
        selectBox(s.stage).setSelectedIndex(1);
        // The 2x2 red stroke at (3,4) covers (2,3) to (3,4); (2,3) is then painted purple, so the
        // part needs two colours.
        press(s, 3, 4);
        int purple = pen(s);
        selectBox(s.stage).setSelectedIndex(0);
        press(s, 2, 3);
        click(disk(s));
        // With paint on the canvas, the save opens a window that holds a second select box, for
        // the part type.
        assertEquals(1, windows(s.stage));
        SelectBox<?> sizes = selectBox(s.stage);
        // The type box is whichever select box isn't the brush-size box, told apart by identity.
        SelectBox<?> types = (SelectBox<?>) all(s.stage, a -> a instanceof SelectBox && a != sizes).get(0);
        types.setSelectedIndex(PartType.HAT.ordinal());
        click(button("OK"));
        assertEquals(0, windows(s.stage));
        FileHandle[] exp = Gdx.files.local("avatar/ext").list("exp");
        assertEquals(1, exp.length);
        // The saved name is "ext" plus 14 digits plus ".exp".
        assertTrue(exp[0].name().matches("ext\\d{14}\\.exp"));
        AvatarPart part = new AvatarPart();
        part.parse(exp[0].readString());
        assertEquals(PartType.HAT, part.partType);
        // One image for each colour, red and purple.
        assertEquals(2, part.images.size());
        int[][] expected = new int[48][48];
        for (PartImage image : part.images) {
            Pixmap png = new Pixmap(Gdx.files.local("avatar/ext/" + image.filePath));
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    // Combines the images with OR; where only one image has a pixel, the result is
                    // that pixel's colour, which must equal the canvas colour there.
                    expected[x][y] |= png.getPixel(x, y);
                }
            }
            png.dispose();
        }
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                assertEquals(expected[x][y], s.editor.buckets.getColor(x, y));
            }
        }
        click(disk(s));
        assertEquals(0, windows(s.stage));

        // Action 5 goes back to the home screen noted earlier, and action 13 then opens the parts
        // gallery, whose first cell is the new file.
        click(action(5));
        step();
        assertSame(home, GameHarness.game.getScreen());
        click(action(13));
        step();
        assertEquals(exp[0], partCells().get(0));
        // Actions 6 and then 9 reach the avatar editor, which shows no CheckBox at first.
        click(action(6));
        step();
        click(action(9));
        step();
        AvatarEditorScreen editor = (AvatarEditorScreen) GameHarness.game.getScreen();
        assertTrue(all(stage(), a -> a instanceof CheckBox).isEmpty());
        editor.partList.setSelectedIndex(PartType.HAT.ordinal());
        click(button("CUSTOM_PART"));
        // The custom part's button is the one whose ButtonActionListener carries an AvatarPart as
        // its argument.
        Actor partButton = all(stage(), a -> has(a, l -> l instanceof ButtonActionListener
                && ((ButtonActionListener) l).argument instanceof AvatarPart)).get(0);
        click(partButton);
        assertEquals(PartType.HAT, editor.avatar.parts.get(PartType.HAT).partType);
        Pixmap hat = null;
        // Finds the layer drawn for the HAT part; its pixmap must hold red at (3,4), purple at
        // (2,3) and nothing at the unpainted (5,5).
        for (Object layer : editor.avatarDrawable.layers) {
            if (((PixmapLayer) layer).source.partType == PartType.HAT) {
                hat = ((PixmapLayer) layer).pixmap;
            }
        }
        assertEquals(RED, hat.getPixel(3, 4));
        assertEquals(purple, hat.getPixel(2, 3));
        assertEquals(0, hat.getPixel(5, 5));
    }

    @Test
    public void galleryPagesOnePageAtATimeAndDeletes() {
        GameHarness.startGame();
        for (int i = 0; i < 13; i++) {
            // Thirteen parts with 14-digit names; only the part at i == 5 lists an image,
            // ext1a1.png, which this test never writes.
            Gdx.files.local("avatar/ext/ext" + (20000101000000L + i) + ".exp").writeString("partName*HAT+offsetX*0+ offsetY*0+ zorder*0+ images*"
                    + (i == 5 ? "1*filePath:ext1a1.png,color:0, group:1" : "0*"), false);
        }
        click(action(13));
        step();
        AvatarGalleryScreen gallery = (AvatarGalleryScreen) GameHarness.game.getScreen();
        // Page one shows 11 parts; the twelfth cell is "Add", which the test clicks at the end.
        assertEquals(11, partCells().size());
        // The part with the missing image may land on either page, so the "Broken" labels are
        // counted on both pages and summed.
        int broken = broken();
        click(button("NEXT"));
        // The second NEXT is pressed on the last page and must leave the label at 2/2.
        click(button("NEXT"));
        assertEquals(1, broken + broken());
        // Page two still has 12 cells, but only two of them are parts.
        assertEquals(12, gallery.grid.getChildren().size);
        assertEquals(2, partCells().size());
        assertEquals("2/2", gallery.pageLabel.getText().toString());
        click(button("PREVIOUS"));
        assertEquals(12, gallery.grid.getChildren().size);
        assertEquals(11, partCells().size());

        FileHandle first = partCells().get(0);
        click(partCell(first));
        // BACK closes the cell window and keeps the file; DELETE below removes the file and closes
        // the window.
        click(inWindow("BACK"));
        assertTrue(first.exists());
        click(partCell(first));
        click(inWindow("DELETE"));
        assertFalse(first.exists());
        assertEquals(0, windows(gallery.stage));
        assertEquals(12, gallery.grid.getChildren().size);
        assertFalse(partCells().contains(first));
        // After the delete, page one fills back up to 11 parts by taking one from page two.
        assertEquals(11, partCells().size());
        // The "Add" cell opens the editor screen.
        click(button("Add"));
        step();
        assertTrue(GameHarness.game.getScreen() instanceof ColorPickerScreen);
    }

    /** startGame, stepped on while the loading screen still waits for its assets. */
    /** Home, the custom parts gallery, then its "Add" cell. */
    private static ColorPickerScreen openEditor() {
        GameHarness.startGame();
        click(action(13));
        step();
        click(button("Add"));
        step();
        return (ColorPickerScreen) GameHarness.game.getScreen();
    }

    /** A press on the first cell, dragged over the others, then released. */
    private static void press(ColorPickerScreen s, int... cells) {
        // cells holds x, y pairs, so n numbers give n / 2 points, and an odd last number is
        // ignored.
        Vector2[] path = new Vector2[cells.length / 2];
        for (int i = 0; i < path.length; i++) {
            path[i] = at(s.cells[cells[2 * i]][cells[2 * i + 1]], 0, 0);
        }
        touch(s.stage, path);
    }

    /** The screen point of the actor's middle moved by (dx, dy) stage units. */
    private static Vector2 at(Actor a, float dx, float dy) {
        // Resizes the viewport to 480x320 with the camera centred, so every conversion uses the
        // same screen size.
        a.getStage().getViewport().update(480, 320, true);
        // Goes from local to stage and then from stage to screen coordinates, where y runs
        // downward.
        return a.getStage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2 + dx, a.getHeight() / 2 + dy)));
    }

    /** Down at the first point, dragged through the others, then up, as the stage delivers them; it acts after each. */
    private static void touch(Stage stage, Vector2... path) {
        for (int i = 0; i < path.length; i++) {
            if (i == 0) {
                stage.touchDown((int) path[i].x, (int) path[i].y, 0, 0);
            } else {
                stage.touchDragged((int) path[i].x, (int) path[i].y, 0);
            }
            // The stage acts with a zero delta after each event, as it would once per frame.
            stage.act(0);
        }
        // Releases at the last point; with a single point this is a plain tap.
        stage.touchUp((int) path[path.length - 1].x, (int) path[path.length - 1].y, 0, 0);
        stage.act(0);
    }

    /** The colour dialog's palette clicked in its middle, then OK; the colour picked. */
    private static int pen(ColorPickerScreen s) {
        tool(s, COLOUR);
        click(imageWith(s.stage));
        click(button("OK"));
        return ColorPicker.palette[9][6];
    }

    private static int painted(ColorPickerScreen s) {
        int n = 0;
        // Adds up the cell lists of every colour bucket, which gives the number of painted cells.
        for (ArrayList<?> cells : s.editor.buckets.buckets.values()) {
            n += cells.size();
        }
        return n;
    }

    private static void tool(ColorPickerScreen s, int code) {
        // Clicks the first actor whose ColorPickerButtonListener has this mode, which is the
        // toolbar button for that code.
        click(all(s.stage, a -> has(a, l -> l instanceof ColorPickerButtonListener && ((ColorPickerButtonListener) l).mode == code)).get(0));
    }

    private static Actor disk(ColorPickerScreen s) {
        // The save button: the actor with a ButtonActionListener for action 6.
        return all(s.stage, a -> has(a, l -> l instanceof ButtonActionListener && ((ButtonActionListener) l).action == 6)).get(0);
    }

    private static boolean has(Actor a, Predicate<EventListener> test) {
        for (EventListener l : a.getListeners()) {
            if (test.test(l)) {
                return true;
            }
        }
        return false;
    }

    private static SelectBox<?> selectBox(Stage stage) {
        return (SelectBox<?>) all(stage, a -> a instanceof SelectBox).get(0);
    }

    private static Actor imageWith(Stage stage) {
        return all(stage, a -> has(a, l -> l instanceof PickerClickListener)).get(0);
    }

    private static Actor inWindow(String key) {
        // Looks only inside the first window on the stage.
        Actor window = all(stage(), a -> a instanceof Window).get(0);
        String text = AppContext.strings.get(key);
        return all(stage(), a -> a.isDescendantOf(window) && a instanceof TextButton
                && text.contentEquals(((TextButton) a).getText())).get(0);
    }

    private static int windows(Stage stage) {
        return all(stage, a -> a instanceof Window).size();
    }

    /** The .exp files the gallery's current page shows, in cell order. */
    private static List<FileHandle> partCells() {
        List<FileHandle> files = new ArrayList<>();
        for (Actor a : all(stage(), a -> has(a, l -> l instanceof ButtonActionListener && ((ButtonActionListener) l).action == 8))) {
            // Takes the file from the actor's first listener; if a listener other than that
            // ButtonActionListener came first, the cast would fail.
            files.add((FileHandle) ((ButtonActionListener) a.getListeners().first()).argument);
        }
        return files;
    }

    private static int broken() {
        // Counts the labels reading "Broken" on the current page.
        return all(stage(), a -> a instanceof Label && "Broken".contentEquals(((Label) a).getText())).size();
    }

    private static Actor partCell(FileHandle file) {
        return all(stage(), a -> has(a, l -> l instanceof ButtonActionListener && file.equals(((ButtonActionListener) l).argument))).get(0);
    }
}
