package app;

import app.ads.AdBroker;
import app.avatar3.StageScreen;
import app.consent.AdFactory;
import app.core.AppContext;
import app.main.MainGame;
import app.main.UuidProvider;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Runs the game on the headless backend, on the test's own thread: the backend's loop is not used,
 * Gdx.gl is a no-op GL, and each step runs the posted runnables and one frame of MainGame.
 */
public final class GameHarness {
    public static HeadlessApplication app;
    public static MainGame game;

    private GameHarness() {
    }

    /** A new MainGame started as the desktop launcher starts it, stepped to the home screen. */
    public static synchronized MainGame startGame() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1;
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        Gdx.gl = Gdx.gl20 = Gdx.gl30 = ProxyGL.create();
        Gdx.files.local("avatar").deleteDirectory();
        Gdx.files.local("avatar/ext").mkdirs();
        AppContext.adFactory = new AdFactory(5);
        AppContext.adBroker = new AdBroker(6);
        AppContext.uuidProvider = new UuidProvider();
        game = new MainGame();
        game.create();
        // The assets load on the asset manager's own thread: wait for them in real time.
        for (long end = System.currentTimeMillis() + 20000;
                !(game.getScreen() instanceof StageScreen) && System.currentTimeMillis() < end; ) {
            step();
        }
        return game;
    }

    /** Runs what was posted, then one frame. */
    public static void step() {
        app.executeRunnables();
        game.render();
    }

    public static Stage stage() {
        try {
            return (Stage) game.getScreen().getClass().getField("stage").get(game.getScreen());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("no stage on " + game.getScreen(), e);
        }
    }

    /** A click in the middle of the actor, as the stage would deliver it. */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        stage.act(0);
        com.badlogic.gdx.math.Vector2 at = actor.localToStageCoordinates(
                new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(stage);
            event.setStageX(at.x);
            event.setStageY(at.y);
            event.setPointer(0);
            event.setButton(0);
            actor.fire(event);
        }
    }

    public static List<Actor> all(Stage stage, Predicate<Actor> test) {
        List<Actor> found = new ArrayList<>();
        collect(stage.getRoot(), test, found);
        return found;
    }

    private static void collect(Actor actor, Predicate<Actor> test, List<Actor> found) {
        if (test.test(actor)) {
            found.add(actor);
        }
        if (actor instanceof Group) {
            Array<Actor> children = ((Group) actor).getChildren();
            for (Actor child : children) {
                collect(child, test, found);
            }
        }
    }

    /** The actor of the current stage that carries app.main.ActionClickListener(action). */
    public static Actor action(int action) {
        List<Actor> found = all(stage(), a -> {
            for (com.badlogic.gdx.scenes.scene2d.EventListener l : a.getListeners()) {
                if (l instanceof app.main.ActionClickListener && ((app.main.ActionClickListener) l).action == action) {
                    return true;
                }
            }
            return false;
        });
        if (found.isEmpty()) {
            throw new AssertionError("no ActionClickListener(" + action + ") on " + game.getScreen());
        }
        return found.get(0);
    }

    /** The text button (or label) of the current stage whose text is the string table's text of key. */
    public static Actor button(String key) {
        String text = AppContext.strings.get(key);
        List<Actor> found = all(stage(), a -> a instanceof TextButton && text.contentEquals(((TextButton) a).getText())
                || a instanceof Label && text.contentEquals(((Label) a).getText()));
        if (found.isEmpty()) {
            throw new AssertionError("no button " + key + " on " + game.getScreen());
        }
        return found.get(0);
    }
}
