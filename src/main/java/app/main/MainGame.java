/*
 * Runs the application as a libGDX Game, loading localized strings once at start-up and then
 * showing a placeholder screen on Android or an asset-loading screen elsewhere. Screens navigate
 * through pushScreen and popScreen, which keep earlier screens on screenStack so they can be
 * restored and are resumed along with the current one. setSkinPath builds the avatar editor on
 * first use and afterwards swaps the avatar inside the existing editor.
 */
package app.main;

import app.avatar.AvatarDrawable;
import app.avatar2.Avatar;
import app.avatar3.AvatarEditorScreen;
import app.avatar3.LoadingScreen;
import app.avatar3.PlaceholderScreen;

import app.core.AppContext;

import app.locale.CanvasCallback;

import app.tasks.TaskRunnable;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.android.gms.internal.measurement.J1_2;

import java.util.Locale;
import java.util.Properties;
import java.util.Stack;

public final class MainGame extends Game {
    /**
     * Raw stack of earlier screens; its top is the screen popScreen returns to.
     */
    public final Stack screenStack;
    public AvatarEditorScreen editorScreen;
    public static PlatformServices platformServices;
    public static AnalyticsTracker host;

    public MainGame() {
        screenStack = new Stack();
    }

    public static void postToUiThread() {
        // Does nothing when no host is set; otherwise wraps its interstitialAd in a code-7
        // TaskRunnable and posts it with runOnUiThread so it runs on Android's UI thread.
        if (host != null) {
            J1_2 task = host.interstitialAd;
            TaskRunnable runnable = new TaskRunnable(7, task);
            GameActivity activity = (GameActivity) task.c;
            activity.runOnUiThread(runnable);
        }
    }

    public void popScreen() {
        Screen screenPresent = getScreen();
        // Throws EmptyStackException if nothing was pushed; the current screen is disposed only
        // after setScreen has switched away, so it is hidden while still intact.
        Screen screenR = (Screen) screenStack.pop();
        setScreen(screenR);
        screenPresent.dispose();
    }

    public void pushScreen(Screen screen) {
        // The current screen is kept, not disposed; it is null if nothing was shown yet, which
        // resume skips.
        screenStack.push(getScreen());
        setScreen(screen);
    }

    public void setSkinPath(String skinPath) {
        // The first call creates the editor; later calls keep the screen and only replace its
        // avatar, repointing the preview drawable and rebuilding it.
        if (editorScreen == null) {
            editorScreen = new AvatarEditorScreen(skinPath);
        } else {
            editorScreen.avatar = new Avatar(skinPath);
            AvatarDrawable drawable = (AvatarDrawable) editorScreen.previewImage.getDrawable();
            drawable.config = editorScreen.avatar;
            drawable.rebuild();
        }
    }

    @Override
    public void create() {
        AppContext.game = this;
        // Strings load once per process, since the instance is static and survives later create
        // calls.
        if (CanvasCallback.instance == null) {
            CanvasCallback strings = new CanvasCallback();
            strings.properties = new Properties();
            Locale locale = Locale.getDefault();
            String loc = locale.toString();
            Gdx.app.log("language", "local="+loc);
            // Lookup falls back in three steps: for locale en_US it tries
            // data/string_en_US.properties, then data/string_en.properties, then
            // data/string.properties.
            boolean availableLanguage = strings.loadFile("data/string_" + loc + ".properties");
            if (!availableLanguage) {
                loc = locale.getLanguage();
                availableLanguage = strings.loadFile("data/string_" + loc + ".properties");
                if (!availableLanguage) {
                    strings.loadFile("data/string.properties");
                }
            }
            CanvasCallback.instance = strings;
        }
        AppContext.strings = CanvasCallback.instance;
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            PlaceholderScreen holdingScreen = new PlaceholderScreen();
            setScreen(holdingScreen);
        } else {
            loadDesktopScreen();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log("main", "dispose");
        getScreen().dispose();
        // Disposing the AssetManager also releases every asset it loaded.
        AppContext.assets.dispose();
        super.dispose();
    }

    public void loadDesktopScreen() {
        LoadingScreen loadingScr = new LoadingScreen();
        // A 480 by 320 virtual screen stretched to fill the window without keeping aspect ratio.
        ScalingViewport viewport = new ScalingViewport(Scaling.stretch, 480, 320);
        loadingScr.viewport = viewport;
        Stage stage = new Stage(viewport);
        loadingScr.stage = stage;

        // load all assets
        AppContext.assets = new AssetManager();
        // load only queues each asset; the files are read as the manager's update is called.
        AppContext.assets.load("data/uiskin-avatar.json", Skin.class);
        AppContext.assets.load("data/sprites/sprites.atlas", TextureAtlas.class);
        AppContext.assets.load("data/icons_raw.atlas", TextureAtlas.class);
        AppContext.assets.load("data/skinplus/skinplus.atlas", TextureAtlas.class);
        AppContext.assets.load("data/dialog/dialog.atlas", TextureAtlas.class);
        AppContext.assets.load("data/homeskin/uiskin.json", Skin.class);
        AppContext.assets.load("data/dotbook/dotbook.atlas", TextureAtlas.class);

        // load and init font
        BitmapFont font = new BitmapFont(Gdx.files.internal("data/default.fnt"), false);
        loadingScr.font = font;

        Label.LabelStyle titleStyle = new Label.LabelStyle(font, Color.WHITE);
        Label label = new Label("ddd", titleStyle);
        loadingScr.loadingLabel = label;
        Table table = new Table();
        table.add(label);
        // Filling the stage centers the single label.
        table.setFillParent(true);
        stage.addActor(table);
        setScreen(loadingScr);
    }

    @Override
    public void resume () {
        Gdx.app.log("main", "resume called from game");
        super.resume();
        // super.resume resumes the current screen; stacked screens are resumed as well, skipping a
        // null entry pushed before any screen was set.
        for (Screen screen : (Stack<Screen>) screenStack) {
            if (screen != null) {
                screen.resume();
            }
        }
    }
}
