/*
 * Drives two promotion handlers that the home screen builds but never places, by hanging each
 * listener on a bare actor on the current stage and clicking it through GameHarness. The first
 * test swaps Gdx.net for a recording proxy, so opening the store is seen without leaving the
 * process, and puts the original back in finally. The second test checks that a window appears and
 * that its BACK button removes it.
 */
package app.main;

import static app.GameHarness.click;
import static app.GameHarness.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.avatar3.AvatarGame;
import app.core.AppContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The promotions the home screen builds but does not place, run from their handlers. */
public class PromotionsTest {

    @Test
    public void promoScreenGetDotbookOpensTheStoreAndBackReturns() {
        GameHarness.startGame();
        Screen home = GameHarness.game.getScreen();
        List<Object> opened = new ArrayList<>();
        Net net = Gdx.net;
        // The proxy records the first argument of each openURI call. Every call answers a Boolean:
        // openURI answers true, because ArrayList.add returns true, and any other method answers
        // false.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (p, m, a) -> m.getName().equals("openURI") && opened.add(a[0]));
        try {
            // The 16 is passed through unexplained. GameHarness.step() runs before the screen is
            // read, so the switch the click asks for can take place.
            click(handler(new ActionClickListener(16)));
            GameHarness.step();
            assertTrue(GameHarness.game.getScreen() instanceof AvatarGame);
            click(textButton("Get Dotbook"));
            // Comparing whole lists also proves that openURI was called exactly once.
            assertEquals(List.of("https://play.google.com/store/apps/details?id=com.example.app"), opened);
            click(textButton("Back"));
            GameHarness.step();
            // assertSame, not assertEquals: Back must restore the very Screen instance captured
            // before the first click.
            assertSame(home, GameHarness.game.getScreen());
        } finally {
            // Restoring Net in finally stops the proxy from leaking into later tests, even when an
            // assertion fails.
            Gdx.net = net;
        }
    }

    @Test
    public void recommendWindowOpensOnTheScreenAndBackClosesIt() {
        GameHarness.startGame();
        click(handler(new ButtonActionListener(9, GameHarness.game.getScreen(), AppContext.skin)));
        // Exactly one Window of any kind may be on the stage after the click.
        List<Actor> windows = GameHarness.all(stage(), a -> a instanceof Window);
        assertEquals(1, windows.size());
        assertEquals("Recommend", ((Window) windows.get(0)).getTitleLabel().getText().toString());
        // These results are discarded, so only the lookups of PROMOTE_PA_LONG and LEARN_MORE are
        // exercised.
        GameHarness.button("PROMOTE_PA_LONG");
        GameHarness.button("LEARN_MORE");
        click(GameHarness.button("BACK"));
        assertTrue(GameHarness.all(stage(), a -> a instanceof Window).isEmpty());
    }

    /** An actor on the current stage carrying the handler, as the unplaced promotion button carries it. */
    private static Actor handler(EventListener listener) {
        Actor actor = new Actor();
        // A new Actor has zero width and height, so without this size a click could not land on
        // it.
        actor.setSize(10, 10);
        actor.addListener(listener);
        stage().addActor(actor);
        return actor;
    }

    private static Actor textButton(String text) {
        // get(0) throws when no TextButton has this exact text; contentEquals compares with the
        // button's CharSequence text.
        return GameHarness.all(stage(), a -> a instanceof TextButton && text.contentEquals(((TextButton) a).getText())).get(0);
    }
}
