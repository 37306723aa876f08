/*
 * Tests the message composer. Setup swaps Gdx.input for a proxy that keeps the TextInputListener
 * passed to getTextInput and forwards every other call, so a test can answer the text prompt
 * itself. The static helpers, which the gallery tests use too, find the first actor with a
 * matching listener and write solid-colour 96x96 PNGs. One test checks the info window shown when
 * no avatar is saved; the other composes a message over a chosen avatar and compares it pixel by
 * pixel with a save made without text.
 */
package app.avatar3;

import static app.GameHarness.action;
import static app.GameHarness.click;
import static app.GameHarness.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.core.AppContext;
import app.main.ButtonActionListener;
import app.main.MainGame;
import app.main.PlatformServices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MessageComposerScreenTest {
    private Input input;
    private Input.TextInputListener prompt;

    @Before
    public void start() {
        GameHarness.startGame();
        MainGame.platformServices = new PlatformServices();
        // Keeps the harness's input, so the proxy can forward to it and stop() can put it back.
        input = Gdx.input;
        // The headless input ignores getTextInput: keep the listener the pencil hands to it.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getTextInput")) {
                        prompt = (Input.TextInputListener) args[0];
                        return null;
                    }
                    // Every other Input method goes to the original input with the same arguments.
                    return method.invoke(input, args);
                });
    }

    @After
    public void stop() {
        // Restores the original input so later tests don't get the proxy.
        Gdx.input = input;
    }

    static Actor with(Predicate<EventListener> test) {
        List<Actor> found = GameHarness.all(stage(), a -> {
            for (EventListener l : a.getListeners()) {
                if (test.test(l)) {
                    return true;
                }
            }
            return false;
        });
        // Fails with the current screen in the message when nothing matches; otherwise returns the
        // first match.
        assertFalse("no such listener on " + GameHarness.game.getScreen(), found.isEmpty());
        return found.get(0);
    }

    static Actor buttonAction(int code, Object argument) {
        // Matches both the code and the argument, so a gallery cell is found by its file and a
        // frame by its name.
        return with(l -> l instanceof ButtonActionListener && ((ButtonActionListener) l).action == code
                && ((ButtonActionListener) l).argument.equals(argument));
    }

    static Actor tool(int code) {
        return with(l -> l instanceof EditButtonListener && ((EditButtonListener) l).action == code);
    }

    static void png(String path, Color color) {
        Pixmap pixmap = new Pixmap(96, 96, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        PixmapIO.writePNG(Gdx.files.local(path), pixmap);
        pixmap.dispose();
    }

    @Test
    public void withNoSavedAvatarTheInfoWindowsOkLeaves() {
        // No avatar files are written first, so action 14 shows the "info" window instead of the
        // composer.
        click(action(14));
        GameHarness.step();
        Window info = (Window) GameHarness.all(stage(), a -> a instanceof Window).get(0);
        assertEquals("info", info.getTitleLabel().getText().toString());
        // Clicks the first text button inside that window; the game then goes back to a
        // StageScreen.
        click(GameHarness.all(stage(), a -> a instanceof TextButton && a.isDescendantOf(info)).get(0));
        GameHarness.step();
        assertTrue(GameHarness.game.getScreen() instanceof StageScreen);
    }

    @Test
    public void dialogTextLandsInTheFramesTextAreaOverTheChosenAvatar() {
        png("avatar/red.png", Color.RED);
        png("avatar/blue.png", Color.BLUE);
        click(action(14));
        GameHarness.step();
        MessageComposerScreen screen = (MessageComposerScreen) GameHarness.game.getScreen();
        // Picks whichever of the two files isn't already the base, so the click has to change the
        // avatar.
        FileHandle chosen = Gdx.files.local(screen.baseFile.name().equals("red.png") ? "avatar/blue.png" : "avatar/red.png");
        click(buttonAction(14, chosen));
        click(buttonAction(13, "bubble-square"));
        // Tool 1 saves the image without text; that image is kept as the baseline, and its file is
        // deleted.
        click(tool(1));
        Pixmap plain = new Pixmap(screen.savedFile);
        screen.savedFile.delete();

        click(tool(0));
        // Answers the prompt that the pencil, tool 0, opened, through the listener the proxy kept.
        prompt.input("Hello there, this dialog text is long enough to wrap");
        assertTrue(screen.unsaved);
        click(tool(2));
        Pixmap message = new Pixmap(screen.savedFile);
        // Tool 2 saves the composed message into avatar/msg.
        assertEquals("avatar/msg", screen.savedFile.parent().path());

        // The canvas is 280 square: the avatar at (10,20) 96 square, the frame at (80,100) 200x180.
        assertEquals(Color.rgba8888(Color.WHITE), message.getPixel(5, 5));
        // Pixmap rows run downward, so the avatar at y 20 with height 96 covers rows 164 to 260
        // and columns 10 to 106; (58, 212) falls inside it.
        assertEquals(Color.rgba8888(chosen.name().equals("red.png") ? Color.RED : Color.BLUE), message.getPixel(58, 212));
        TextureAtlas.AtlasRegion region = AppContext.dialogAtlas.findRegion("bubble-square");
        Pixmap page = new Pixmap(Gdx.files.internal("data/dialog/dialog.png"));
        // Compares a pixel near the corner of the frame's region on the atlas page with a pixel of
        // the baseline, so the frame art was drawn.
        assertEquals(page.getPixel(region.getRegionX() + 10, region.getRegionY() + 10), plain.getPixel(100, 20));
        // Its text area: startX, startY stage units from the frame's lower left corner, and
        // widthPercent, heightPercent of the frame's 200x180.
        ItemLayout area = screen.layouts.get("bubble-square");
        // For example startX 10 and widthPercent 80 give columns 90 up to 250.
        int left = 80 + area.startX;
        int right = left + area.widthPercent * 200 / 100;
        // Rows count down from the top, so the frame's lower edge at stage y 100 is row 180 and
        // startY moves up from there; for example startY 20 and heightPercent 50 give bottom 160
        // and top 70.
        int bottom = 280 - 100 - area.startY;
        int top = bottom - area.heightPercent * 180 / 100;
        int changed = 0;
        int lastRow = 0;
        for (int y = 0; y < 280; y++) {
            for (int x = 0; x < 280; x++) {
                // Every pixel the text changed must lie inside that area and must not be white.
                if (plain.getPixel(x, y) != message.getPixel(x, y)) {
                    assertTrue(x + "," + y, x >= left && x < right && y >= top && y < bottom);
                    assertNotEquals(Color.rgba8888(Color.WHITE), message.getPixel(x, y));
                    changed++;
                    lastRow = y;
                }
            }
        }
        // More than 200 changed pixels shows that real text was drawn, not a few stray pixels.
        assertTrue(changed > 200);
        // Wrapped: the text runs on below its first line (12 units high).
        assertTrue(lastRow > top + 12);
        // Pixmaps hold native memory, so all three are disposed.
        page.dispose();
        plain.dispose();
        message.dispose();
    }
}
