/*
 * Tests the online works list against a local AvatarServer that serves 13 PNG works from a
 * temporary folder. Setup points the JVM proxy properties at the server's port and opens the list
 * through a bare actor; teardown stops the server and puts the old property values back. shown()
 * steps the game until the page counter and the number of thumbnail buttons both match, and
 * returns the buttons' names in order, which the tests compare with sequences built by ids(). The
 * tests cover paging, the MINE, ASC, ALL, DESC and RATE choices, posting a rating with a comment,
 * and a failed thumbnail download passing on to the next entry.
 */
package app.avatar3;

import static app.GameHarness.click;
import static app.GameHarness.stage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.GameHarness;
import app.core.AppContext;
import app.main.ActionClickListener;
import avatarserver.AvatarServer;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The online list (ActionClickListener action 11) against the avatar-server stand-in, reached through the HTTP proxy settings. */
@SuppressWarnings("unchecked")
public class AvatarScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when the test object is built, before setup overwrites them, so stopServer can restore
     * them; null means the property was not set.
     */
    private final String[] proxy = {System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort")};
    private AvatarServer server;
    private AvatarScreen screen;
    private String mine;

    /** 13 works w01..w13, one a minute (w13 newest); w03, w07 and w11 are this install's. */
    @Before
    public void startServerAndOpenTheList() throws Exception {
        GameHarness.startGame();
        // This install's id; works whose file names start with it are the ones the MINE choice
        // keeps.
        mine = AppContext.uuidProvider.getOrCreateUuid();
        Pixmap png = new Pixmap(96, 96, Pixmap.Format.RGBA8888);
        for (int i = 1; i <= 13; i++) {
            png.setColor(new Color(i / 13f, 0, 1, 1));
            png.fill();
            // i % 4 == 3 holds for 3, 7 and 11, so w03, w07 and w11 carry this install's id and
            // the rest carry "someone".
            File f = new File(folder.getRoot(), (i % 4 == 3 ? mine : "someone") + String.format("_w%02d.png", i));
            PixmapIO.writePNG(new FileHandle(f), png);
            // Modification times one minute apart make w13 the newest and w01 the oldest, which
            // every expected order depends on.
            f.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        png.dispose();
        // Built with port 0; the port it really listens on is read back through port() for the
        // proxy setting.
        server = new AvatarServer(0, folder.getRoot());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // A bare 10x10 actor with the action-11 listener, added to the stage so that click can
        // reach it.
        Actor start = new Actor();
        start.setSize(10, 10);
        start.addListener(new ActionClickListener(11));
        stage().addActor(start);
        click(start);
        GameHarness.step();
        screen = (AvatarScreen) GameHarness.game.getScreen();
    }

    @After
    public void stopServer() {
        server.stop();
        String[] keys = {"http.proxyHost", "http.proxyPort"};
        // Restores each property, or clears it if it was unset before, so later tests don't route
        // HTTP through a stopped server.
        for (int i = 0; i < 2; i++) {
            if (proxy[i] == null) {
                System.clearProperty(keys[i]);
            } else {
                System.setProperty(keys[i], proxy[i]);
            }
        }
    }

    @Test
    public void listsTwelveAPageAndPagesFiltersAndOrders() throws Exception {
        // Page one shows twelve works from w13 down to w02; page two shows only the oldest, w01.
        assertArrayEquals(ids(13, 2), shown("1/2", 12));
        click(GameHarness.button("NEXT"));
        assertArrayEquals(ids(1, 1), shown("2/2", 1));
        // NEXT on the last page and PREVIOUS on the first stay where they are.
        click(GameHarness.button("NEXT"));
        assertArrayEquals(ids(1, 1), shown("2/2", 1));
        click(GameHarness.button("PREVIOUS"));
        assertArrayEquals(ids(13, 2), shown("1/2", 12));
        click(GameHarness.button("PREVIOUS"));
        assertArrayEquals(ids(13, 2), shown("1/2", 12));
        // MINE leaves just three works, newest first, all on one page; ASC then reverses their
        // order.
        select("MINE");
        assertArrayEquals(new String[] {"w11", "w07", "w03"}, shown("1/1", 3));
        select("ASC");
        assertArrayEquals(new String[] {"w03", "w07", "w11"}, shown("1/1", 3));
        select("ALL");
        // ALL keeps the ASC order, so page one runs from w01 up to w12.
        assertArrayEquals(ids(1, 12), shown("1/2", 12));
    }

    @Test
    public void aRatingWithItsCommentReachesTheServerAndReordersRate() throws Exception {
        shown("1/2", 12);
        select("ASC");
        shown("1/2", 12);
        // After ASC the first button is the oldest work, w01, and that is the work being rated.
        click((Button) screen.buttons.get(0));
        GameHarness.step();
        // Fills the rating window: every text field gets the comment, and the select box that
        // offers "5" gets that score.
        for (Actor a : GameHarness.all(stage(), a -> a instanceof SelectBox || a instanceof TextField)) {
            if (a instanceof TextField) {
                ((TextField) a).setText("nice hat");
            } else if (((SelectBox<String>) a).getItems().contains("5", false)) {
                ((SelectBox<String>) a).setSelected("5");
            }
        }
        click(GameHarness.button("SUBMIT"));
        // Polls up to 500 times at 10 ms until the server has recorded a comment.
        for (int i = 0; i < 500 && comments() == 0; i++) {
            Thread.sleep(10);
        }
        // Reads the list while holding the server's monitor, the same lock comments() takes.
        synchronized (server) {
            // A recorded row holds the install id, the score, the comment text and the work id, in
            // that order.
            assertArrayEquals(new String[] {mine, "5", "nice hat", "w01"}, server.comments.get(0));
        }
        select("DESC");
        shown("1/2", 12);
        // RATE puts the rated w01 first and then the other works newest first, w13 down to w03.
        select("RATE");
        List<String> rated = new ArrayList<>(List.of("w01"));
        rated.addAll(List.of(ids(13, 3)));
        assertArrayEquals(rated.toArray(), shown("1/2", 12));
    }

    @Test
    public void aThumbnailThatFailsStillLoadsTheNext() throws Exception {
        shown("1/2", 12);
        Button second = (Button) screen.buttons.get(1);
        // The listener handles the first entry of a two-entry list; its failure must still load
        // the next entry, "again", whose path names an existing work image, and that entry's id
        // becomes the second button's name.
        second.clearChildren();
        WorkEntry next = new WorkEntry();
        next.id = "again";
        next.path = "img/someone_w13.png";
        new ThumbnailDownloadListener(screen, 0, 2, new ArrayList<>(List.of(new WorkEntry(), next)))
                .failed(new IOException("connection refused"));
        // Steps and sleeps up to 500 times, so the next download has time to finish and show its
        // result.
        for (int i = 0; i < 500 && !"again".equals(second.getName()); i++) {
            GameHarness.step();
            Thread.sleep(10);
        }
        assertEquals("again", second.getName());
    }

    private int comments() {
        synchronized (server) {
            return server.comments.size();
        }
    }

    /** w<from> down to w<to>, or up when to > from. */
    private static String[] ids(int from, int to) {
        List<String> ids = new ArrayList<>();
        // One loop counts down when from >= to and up otherwise: ids(13, 2) gives w13 to w02, and
        // ids(1, 12) gives w01 to w12.
        for (int i = from; from >= to ? i >= to : i <= to; i += from >= to ? -1 : 1) {
            ids.add(String.format("w%02d", i));
        }
        return ids.toArray(new String[0]);
    }

    /** Picks the entry showing the string table's text of key in the select box that lists it. */
    private void select(String key) {
        String text = AppContext.strings.get(key);
        for (Actor a : GameHarness.all(stage(), a -> a instanceof SelectBox)) {
            // With identity set to false, contains compares by equals, so the table's string need
            // not be the same instance.
            if (((SelectBox<String>) a).getItems().contains(text, false)) {
                ((SelectBox<String>) a).setSelected(text);
            }
        }
    }

    /** Steps the game until the counter reads label and count buttons show a thumbnail; their work ids in order. */
    private String[] shown(String label, int count) throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            GameHarness.step();
            names.clear();
            for (Object b : screen.buttons) {
                // A button counts only once its only child is an Image, meaning its thumbnail has
                // arrived.
                if (((Button) b).getChildren().size == 1 && ((Button) b).getChild(0) instanceof Image) {
                    names.add(((Button) b).getName());
                }
            }
            // The counter and the count must match in the same pass, so a page whose thumbnails
            // are still coming in isn't taken.
            if (label.contentEquals(screen.pageLabel.getText()) && names.size() == count) {
                return names.toArray(new String[0]);
            }
            Thread.sleep(10);
        }
        // After 1000 passes the test fails with the last counter text and the thumbnail names
        // seen.
        throw new AssertionError("counter " + screen.pageLabel.getText() + ", thumbnails " + names);
    }
}
