/*
 * Starts GameActivity under Robolectric and checks what it publishes. This covers the AppContext
 * fields, MainGame.host, the stored uuid, the analytics events and the intents for sharing and for
 * the store. Before each test, launch clears the static AppContext fields and the fake analytics
 * lists, so every assertion sees only what this activity's creation set. Robolectric never gives
 * the game a GL surface. runGameToHome therefore starts its own thread that calls AndroidGraphics'
 * surface and frame callbacks, and onGlThread runs test code on that thread through postRunnable
 * and waits for the result. finish destroys the activity, then stops and joins that thread.
 */
package app.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.GameHarness;
import app.ProxyGL;
import app.avatar3.StageScreen;
import app.core.AppContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Android start under Robolectric: GameActivity as the manifest declares it, and the platform bridge it publishes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GameActivityTest {
    /**
     * Polled by the frame loop of the GL thread; finish sets it so that the loop ends.
     */
    private final AtomicBoolean stop = new AtomicBoolean();
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private FirebaseAnalytics analytics;
    /**
     * Stays null in tests that never reach the home screen, which finish checks before joining.
     */
    private Thread glThread;

    @Before
    public void launch() {
        AppContext.analytics = null;
        AppContext.adFactory = null;
        AppContext.adBroker = null;
        AppContext.uuidProvider = null;
        AppContext.game = null;
        MainGame.host = null;
        // Clearing the recorded events means that index 0 in a test is the first event that test
        // produced.
        analytics = FirebaseAnalytics.getInstance(null);
        analytics.eventNames.clear();
        analytics.eventParams.clear();
        // setup drives the activity through create, start and resume, as the manifest declares it.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void finish() throws InterruptedException {
        // The activity is torn down before the GL thread is stopped, and the join waits at most 2
        // seconds.
        controller.pause().stop().destroy();
        stop.set(true);
        if (glThread != null) {
            glThread.join(2000);
        }
    }

    @Test
    public void onCreatePublishesTheTrackerWithTheManifestChannelAndPostsTheScreenLoad() throws Exception {
        AnalyticsTracker tracker = AppContext.analytics;
        assertNotNull(AppContext.adFactory);
        assertNotNull(AppContext.adBroker);
        assertSame(tracker, MainGame.host);
        assertSame(activity, tracker.activity);
        assertSame(activity.analytics, tracker.analytics);
        assertSame(activity, tracker.interstitialAd.c);
        // The tracker's channel comes from the manifest; the store test below maps channel 2 and 3
        // to two different links.
        assertEquals(2, tracker.channel);
        String uuid = AnalyticsTracker.getUuid();
        // The uuid is stored in the shared preferences named avatar under the key uuid, and the
        // uuid provider returns the same value.
        assertEquals(uuid, activity.getSharedPreferences("avatar", 0).getString("uuid", null));
        assertEquals(uuid, AppContext.uuidProvider.getOrCreateUuid());
        // The first runnable posted during creation is a PostRunTask with task id 0.
        PostRunTask posted = (PostRunTask) activity.getRunnables().first();
        assertEquals(0, posted.taskId);

        Stage home = runGameToHome();
        // The click on action 12 has to run on the GL thread; it must log select_content with
        // StageScreen as the screen class.
        onGlThread(() -> GameHarness.click(GameHarness.all(home, a -> {
            for (Object l : a.getListeners()) {
                if (l instanceof ActionClickListener && ((ActionClickListener) l).action == 12) {
                    return true;
                }
            }
            return false;
        }).get(0)));
        assertEquals("select_content", analytics.eventNames.get(0));
        assertEquals("StageScreen", analytics.eventParams.get(0).getString("screen_class"));
    }

    @Test
    public void shareSendsACopyOfTheSavedFileThroughTheChooser() {
        FileHandle file = Gdx.files.local("avatar/1.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        file.writeBytes(bytes, false);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Robolectric's resolver numbers the first insert of a test 1.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        // Whatever the resolver writes to that uri lands in copy, so the shared bytes can be
        // compared with the file.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, copy);

        AppContext.analytics.handleFile(file);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertArrayEquals(bytes, copy.toByteArray());
    }

    @Test
    public void recommendWindowLearnMoreOpensTheStoreOfTheChannel() throws Exception {
        // Each round sets the channel, shows the window through ButtonActionListener 9 on a fresh
        // 10x10 actor, and clicks the LEARN_MORE button. It expects a VIEW intent for that
        // channel's link and a gotoPixelAnimator event at index i.
        Stage home = runGameToHome();
        String[] links = {"market://details?id=com.example.director",
                "http://www.amazon.com/gp/mas/dl/android?p=com.example.director"};
        for (int i = 0; i < 2; i++) {
            AppContext.analytics.channel = 2 + i;
            onGlThread(() -> {
                Actor cc = new Actor();
                cc.setSize(10, 10);
                cc.addListener(new ButtonActionListener(9, AppContext.game.getScreen(), AppContext.skin));
                home.addActor(cc);
                GameHarness.click(cc);
                String text = AppContext.strings.get("LEARN_MORE");
                GameHarness.click(GameHarness.all(home, a -> a instanceof TextButton
                        && text.contentEquals(((TextButton) a).getText())).get(0));
            });
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
            assertEquals("gotoPixelAnimator", analytics.eventNames.get(i));
        }
    }

    /** Plays the GL thread (Robolectric's never gets a surface): create, then frames until the home screen shows. */
    private Stage runGameToHome() throws Exception {
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        Gdx.gl = Gdx.gl20 = ProxyGL.create();
        GL10 gl10 = GL10Fake.create();
        glThread = new Thread(() -> {
            // The surface size is set once before the first frame; after that, frames run about
            // every 2 ms until stop is set.
            graphics.onSurfaceChanged(gl10, 480, 800);
            while (!stop.get()) {
                graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "test-GLThread");
        glThread.start();
        CompletableFuture<Stage> home = new CompletableFuture<>();
        // Polls for up to about 20 seconds. Each check is posted to run on the GL thread, because
        // the screen must be read there.
        for (int i = 0; i < 2000 && !home.isDone(); i++) {
            Thread.sleep(10);
            Gdx.app.postRunnable(() -> {
                if (AppContext.game.getScreen() instanceof StageScreen) {
                    home.complete(((StageScreen) AppContext.game.getScreen()).stage);
                }
            });
        }
        // If home was never reached, the one-second wait ends in a timeout exception.
        return home.get(1, TimeUnit.SECONDS);
    }

    private void onGlThread(Runnable runnable) throws Exception {
        CompletableFuture<Void> done = new CompletableFuture<>();
        // A failure inside the runnable is handed to the future, so done.get rethrows it on the
        // test thread, within 10 seconds.
        Gdx.app.postRunnable(() -> {
            try {
                runnable.run();
                done.complete(null);
            } catch (Throwable e) {
                done.completeExceptionally(e);
            }
        });
        done.get(10, TimeUnit.SECONDS);
    }
}
