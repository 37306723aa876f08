/*
 * Starts the game through the harness and checks the home screen. Loading has to finish, and each
 * home action button must be on the stage. Each button opens its screen, and that screen's back
 * action returns to the same home Screen object. One test switches to the loading screen and
 * checks its label after one frame.
 */
package app.main;

import static app.GameHarness.action;
import static app.GameHarness.click;
import static app.GameHarness.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar3.MessageComposerScreen;
import app.avatar3.AvatarEditorScreen;
import app.avatar3.AvatarGalleryScreen;
import app.avatar3.LoadingScreen;
import app.avatar3.StageScreen;
import app.core.AppContext;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

public class HomeScreenTest {

    @Test
    public void createLoadsThroughTheLoadingScreenToHome() {
        MainGame game = GameHarness.startGame();
        assertTrue(game.getScreen() instanceof StageScreen);
        assertSame(game, AppContext.game);
        // A progress of 1 means every queued asset has finished loading.
        assertTrue(AppContext.assets.getProgress() == 1f);
        assertFalse(GameHarness.all(stage(), a -> a instanceof Label && "Q".contentEquals(((Label) a).getText())).isEmpty());
        for (int code : new int[] {8, 9, 10, 12, 13, 14}) {
            assertTrue(action(code).getParent() != null);
        }
    }

    @Test
    public void loadingScreenShowsProgress() {
        GameHarness.startGame();
        MainGame game = GameHarness.game;
        // Moving to the loading screen again and running one frame must show a label starting with
        // LOADING.
        game.loadDesktopScreen();
        LoadingScreen loading = (LoadingScreen) game.getScreen();
        GameHarness.step();
        assertTrue(loading.loadingLabel.getText().toString(), loading.loadingLabel.getText().toString().startsWith("LOADING"));
    }

    @Test
    public void eachHomeButtonOpensItsScreenAndBackReturns() {
        // Each row holds the home action code, the screen class it must open, and the action code
        // on that screen that leads back home.
        Object[][] buttons = {{9, AvatarEditorScreen.class, 4}, {8, AvatarEditorScreen.class, 4},
                {10, AvatarGalleryScreen.class, 17}, {13, AvatarGalleryScreen.class, 6}, {14, MessageComposerScreen.class, 20}};
        GameHarness.startGame();
        Screen home = GameHarness.game.getScreen();
        for (Object[] button : buttons) {
            click(action((Integer) button[0]));
            GameHarness.step();
            assertEquals(button[1], GameHarness.game.getScreen().getClass());
            click(action((Integer) button[2]));
            GameHarness.step();
            // Back must return the very Screen instance that was home before, not a new one.
            assertSame(home, GameHarness.game.getScreen());
        }
    }
}
