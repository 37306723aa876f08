/*
 * Checks that the game's assets load and that every resource name spelled literally in the game's
 * Java sources exists. One test queues two more assets and then requires nine names to be loaded
 * in AppContext.assets. The other reads all the sources and pulls quoted names out with regular
 * expressions. It then looks each name up in four loaded atlases, the home skin's ImageButton
 * styles and drawables, or one of two string tables. Both tests start the game first, because they
 * read the managers, skin and strings from AppContext.
 */
package app.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.GameHarness;
import app.core.AppContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.junit.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ResourcesTest {

    /** The game's sources, read for the resource names they ask for. */
    private static String sources() throws IOException {
        StringBuilder all = new StringBuilder();
        // With no basedir property the walk starts at ../.. relative to the working directory.
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("basedir", "../.."), "src/main/java"))) {
            // Casting the method reference to Iterable lets for-each consume the stream, which can
            // be iterated only once.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                // The files are appended back to back with no separator between them.
                all.append(new String(Files.readAllBytes(p), "UTF-8"));
            }
        }
        return all.toString();
    }

    private static List<String> names(String text, String regex) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile(regex).matcher(text);
        // The result holds capture group 1 of each match, in source order, with duplicates kept.
        // For example, findRegion("star") yields star, while findRegion(name), which has no quoted
        // argument, is not matched.
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    @Test
    public void everyQueuedAssetLoadsThroughOneManager() {
        GameHarness.startGame();
        AssetManager assets = AppContext.assets;
        assets.load("data/uiskin.json", Skin.class);
        assets.load("data/icons_raw/icons_raw.atlas", TextureAtlas.class);
        // finishLoading blocks until everything queued is loaded, including the two assets added
        // just above.
        assets.finishLoading();
        for (String name : new String[] {"data/uiskin-avatar.json", "data/sprites/sprites.atlas", "data/icons_raw.atlas",
                "data/skinplus/skinplus.atlas", "data/dialog/dialog.atlas", "data/homeskin/uiskin.json",
                "data/dotbook/dotbook.atlas", "data/uiskin.json", "data/icons_raw/icons_raw.atlas"}) {
            assertTrue(name, assets.isLoaded(name));
        }
        // The font file is read directly, not through the asset manager.
        assertNotNull(new BitmapFont(Gdx.files.internal("data/default.fnt"), false).getData());
    }

    @Test
    public void everyRegionStyleAndKeyTheCodeAsksForExists() throws IOException {
        GameHarness.startGame();
        String code = sources();
        List<TextureAtlas> atlases = new ArrayList<>();
        for (String atlas : new String[] {"data/icons_raw.atlas", "data/sprites/sprites.atlas", "data/dialog/dialog.atlas",
                "data/dotbook/dotbook.atlas"}) {
            atlases.add(AppContext.assets.get(atlas, TextureAtlas.class));
        }
        for (String region : names(code, "findRegion\\(\"([^\"]+)\"\\)")) {
            // A region passes if any one of the four atlases has it.
            assertTrue(region, atlases.stream().anyMatch(a -> a.findRegion(region) != null));
        }
        // This matches only calls written as homeSkin.get("name", ImageButton…, so a style named
        // through a variable is never checked.
        for (String style : names(code, "homeSkin\\.get\\(\"([^\"]+)\", ImageButton")) {
            assertNotNull(style, AppContext.homeSkin.get(style, ImageButton.ImageButtonStyle.class));
        }
        for (String drawable : names(code, "getDrawable\\(\"([^\"]+)\"\\)")) {
            assertNotNull(drawable, AppContext.homeSkin.getDrawable(drawable));
        }
        Properties strings = AppContext.strings.properties;
        // Keys passed as literals to AppContext.strings.get must be in its properties.
        for (String key : names(code, "AppContext\\.strings\\.get\\(\"([^\"]+)\"\\)")) {
            assertTrue(key, strings.containsKey(key));
        }
        // A separate pattern checks the literal keys of Assets.strings.get calls against the
        // translations of app.gif.Assets.
        for (String key : names(code, "Assets\\.strings\\.get\\(\"([^\"]+)\"\\)")) {
            assertTrue(key, app.gif.Assets.strings.translations.containsKey(key));
        }
        // The name of each PartType constant must also be a key of the AppContext strings.
        for (app.avatar2.PartType type : app.avatar2.PartType.values()) {
            assertTrue(type.name(), strings.containsKey(type.name()));
        }
    }
}
