/*
 * Drives AppContext.assets loading one step per frame. While loading is unfinished, it draws its
 * own stage with a percentage label. Once AssetManager.update reports that all queued assets are
 * loaded, it copies the loaded skins and atlases into AppContext fields. It then builds a
 * StageScreen holding a menu of buttons, a pixel mosaic animated from avatar.png and a speech
 * bubble with letters, switches the game to that screen and disposes itself. viewport, stage, font
 * and loadingLabel are public fields that the creator must set before show, resize or render,
 * because those methods dereference them.
 */
package app.avatar3;

import app.core.AppContext;
import app.main.ActionClickListener;
import app.main.ButtonActionListener;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.android.gms.internal.ads.vn;

import java.util.Random;

public final class LoadingScreen implements Screen {

    public ScalingViewport viewport;
    public Stage stage;

    /**
     * Owned by this screen: dispose releases it together with the stage.
     */
    public BitmapFont font;
    public Label loadingLabel;

    @Override
    public void dispose() {
        // Called from render right after the switch to the new screen, so this screen is not drawn
        // again.
        stage.dispose();
        font.dispose();
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // update loads a bit more on each call and returns true only when every queued asset is
        // loaded. AssetManager.get throws if a named asset was never loaded, so each name below
        // must have been queued.
        if (AppContext.assets.update()) {
            AppContext.skin = AppContext.assets.get("data/uiskin-avatar.json");
            AppContext.atlas = AppContext.assets.get("data/sprites/sprites.atlas");
            AppContext.uiAtlas = AppContext.assets.get("data/icons_raw.atlas");
            AppContext.skinPlusAtlas = AppContext.assets.get("data/skinplus/skinplus.atlas");
            AppContext.dialogAtlas = AppContext.assets.get("data/dialog/dialog.atlas");
            AppContext.homeSkin = AppContext.assets.get("data/homeskin/uiskin.json");
            AppContext.dotbookAtlas = AppContext.assets.get("data/dotbook/dotbook.atlas");

            final Skin avatarSkin = AppContext.skin;
            final Game game = AppContext.game;
            final String avatarFile = "avatar.png";
            final StageScreen avatarSystem = new StageScreen();

            // All bounds below are in this fixed 480 by 320 virtual space, which is stretched to
            // the window. For example, the menu table sits at x 196 with a width of 284, which
            // reaches the right edge at 480.
            avatarSystem.viewport = new ScalingViewport(Scaling.stretch, 480, 320);
            avatarSystem.stage = new Stage(avatarSystem.viewport);

            //region Menu actions
            Table actions = new Table();
            {
                // Each control gets an ActionClickListener with its own number, from 8 for the
                // mosaic up to 16 for the launcher button.
                Button deadface = new ImageButton(AppContext.homeSkin.get("face", ImageButton.ImageButtonStyle.class));
                deadface.addListener(new ActionClickListener(9));

                // Built by hand so the launcher region shows in both the up and down states, on
                // framed backgrounds from homeSkin.
                ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
                Drawable drawable = new TextureRegionDrawable(AppContext.dotbookAtlas.findRegion("launcher"));
                style.imageCheckedOver = AppContext.homeSkin.getDrawable("frame-square");
                style.imageUp = drawable;
                style.imageDown = drawable;
                style.up = AppContext.homeSkin.getDrawable("frame-square-fill");
                style.down = AppContext.homeSkin.getDrawable("frame-square-focus");
                Button dummy = new ImageButton(style);

                Button local = new ImageButton(AppContext.homeSkin.get("local", ImageButton.ImageButtonStyle.class));
                local.addListener(new ActionClickListener(10));

                Button community = new ImageButton(AppContext.homeSkin.get("community", ImageButton.ImageButtonStyle.class));
                community.addListener(new ActionClickListener(11));

                Button about = new ImageButton(AppContext.homeSkin.get("about", ImageButton.ImageButtonStyle.class));
                about.addListener(new ActionClickListener(12));

                Button external = new ImageButton(AppContext.homeSkin.get("ext", ImageButton.ImageButtonStyle.class));
                external.addListener(new ActionClickListener(13));

                Button message = new ImageButton(AppContext.homeSkin.get("message", ImageButton.ImageButtonStyle.class));
                message.addListener(new ActionClickListener(14));

                TextButton sns = new TextButton(AppContext.strings.get("SNS_ACTION"), avatarSkin);
                sns.addListener(new ActionClickListener(15));

                Table promotion = new Table();
                {
                    Label snscc =
                            new Label(AppContext.strings.get("PROMOTE_CC"), avatarSkin);
                    {
                        Button cc = new ImageButton(AppContext.homeSkin.get("community", ImageButton.ImageButtonStyle.class));
                        // This listener is given the new StageScreen as its target, along with the
                        // avatar skin.
                        cc.addListener(new ButtonActionListener(9, avatarSystem, avatarSkin));

                        promotion.add(snscc).fillX().expandX().pad(6);
                        promotion.add(cc).size(100, 40).pad(6);
                    }
                }

                {
                    // Creates the local avatar/ext and avatar/cache folders on first run. mkdirs
                    // also creates any missing parents.
                    FileHandle file = Gdx.files.local("avatar/ext");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    file = Gdx.files.local("avatar/cache");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }

                dummy.addListener(new ActionClickListener(16));

                // Three columns in two rows: deadface, message and an empty cell, then row()
                // starts external, local and about. Each cell is 72 units plus 5 padding on every
                // side, so a row is 246 units wide and fits the 284-wide table.
                actions.add(deadface).size(72).pad(5);
                actions.add(message).size(72).pad(5);
                actions.add().size(72).pad(5).row();
                actions.add(external).size(72).pad(5);
                actions.add(local).size(72).pad(5);
                actions.add(about).size(72).pad(5);
            }

            //endregion

            //region Dynamic image
            {
                {
                    // Each pixel of avatar.png becomes one Image actor, so the number of actors is
                    // width times height.
                    Pixmap pixmap = new Pixmap(Gdx.files.internal(avatarFile));
                    final int columns = pixmap.getWidth();
                    final int lines = pixmap.getHeight();
                    // Each pixel becomes a square 196/width units wide. For a 48-pixel-wide image
                    // that is about 4.08 units. Rows are placed from y = 196 downward, so row 0 is
                    // at the top.
                    final float scale = 196f / columns;
                    final float height = 196f;
                    final TextureRegion texture = AppContext.uiAtlas.findRegion("pixel");

                    Group images = new Group();
                    Random random = new Random();
                    // Holds one index per group of four columns. A 48-column image gives 12
                    // groups, numbered 0 to 11.
                    int[] brect = new int[columns / 4];
                    for (int i = 0; i < brect.length; i++) {
                        brect[i] = i;
                    }
                    // Walks the pixmap row by row; i indexes columns.
                    for (int row = 0; row < lines; row++) {
                        // reshuffle the column order every four rows
                        if (row % 4 == 0) {
                            // Swaps a random slot with its mirror slot (ri and length-1-ri). This
                            // mixes the order in which column groups appear within each band of
                            // four rows.
                            for (int i = 0; i < brect.length; i++) {
                                int ri = random.nextInt(brect.length);
                                int ra = brect.length - 1 - ri;
                                int t = brect[ra];
                                brect[ra] = brect[ri];
                                brect[ri] = t;
                            }
                        }
                        for (int i = 0; i < columns; i++) {
                            int c = pixmap.getPixel(i, row);
                            Image image = new Image(texture);
                            image.setBounds(i * scale, height - row * scale, scale, scale);
                            Color color = image.getColor();
                            // Copies the pixel's RGBA8888 value into the actor's own color.
                            Color.rgba8888ToColor(color, c);
                            images.addActor(image);
                            // Saves the pixel's real alpha, so the actor can start invisible and
                            // fade in to that alpha over one second. After that it pulses forever
                            // between a random scale from 1 to 2 and its normal size.
                            float alpha = color.a;
                            color.a = 0;
                            float grow = 1f + random.nextFloat();
                            ScaleToAction action1 = Actions.scaleTo(grow, grow, 1f);
                            ScaleToAction action2 = Actions.scaleTo(1f, 1f, 1f);
                            // The delay combines the row band with the shuffled column group. With
                            // 48 by 48 pixels, row 20 is band 5, giving 5*3/12 = 1.25. A group
                            // value of 7 gives 7*3/12 = 1.75. The total is 3.0, which becomes
                            // about 0.99 s after the 0.33 factor. The longest delay here is about
                            // 1.8 s.
                            float delay = (row / 4) * 3f / (lines / 4) + brect[i / 4] * 3f / (columns / 4);
                            image.addAction(Actions.delay(delay * 0.33f, Actions.sequence(Actions.alpha(alpha, 1f), Actions.forever(Actions.sequence(action1, action2)))));
                        }
                    }
                    // Safe to release here, because the actors keep only the colors copied out of
                    // it.
                    pixmap.dispose();

                    images.setX(10);
                    images.setY(10);

                    avatarSystem.stage.addActor(images);

                    // A single listener on the group makes the whole mosaic one clickable target.
                    images.addListener(new ActionClickListener(8));
                }
            }
            //endregion

            //region Define dynamic text
            {
                Group talks = new Group();

                Image talk = new Image(AppContext.dialogAtlas.findRegion("talk-9"));
                talk.setBounds(0, 0, 235.20001f, 159.936f);
                talks.addActor(talk);

                {
                    // Setting the group's alpha to 0 hides the bubble and all of its letters
                    // together until the fade-in after 2 s. The menu fades in earlier, after 1 s.
                    Color color = talks.getColor();
                    color.a = 0;

                    talks.addAction(Actions.delay(2, Actions.fadeIn(1.f)));
                }

                String qavatar = "Q AVATAR";
                for (int i = 0; i < qavatar.length(); i++) {
                    char c = qavatar.charAt(i);
                    Label label = new Label("" + c, AppContext.skin);
                    label.setColor(Color.RED);
                    label.setFontScale(2);
                    // Letter i is placed at x = (i+2) * 18.522, so "Q" is at about 37.0 and the
                    // final "R" at about 166.7, inside the 235.2-wide bubble. The space gets an
                    // empty cell.
                    label.setBounds((i + 2) * 1.05f * 17.640001f, 105.840004f, 17.640001f, 17.640001f);
                    talks.addActor(label);
                }

                talks.setX(98);
                talks.setY(156.8f);

                avatarSystem.stage.addActor(talks);
            }
            //endregion

            avatarSystem.stage.addActor(actions);
            {
                Color color = actions.getColor();
                color.a = 0;

                actions.addAction(Actions.delay(1, Actions.fadeIn(1.f)));
            }

            actions.setBounds(196, 12, 284, 196);

            // Game.setScreen calls hide on the current screen and show on the new one, so input
            // moves to avatarSystem's stage.
            game.setScreen(avatarSystem);

            dispose();
        } else {
            // getProgress runs from 0 to 1. The cast truncates it, so 0.456 shows as 45.
            loadingLabel.setText(vn.j("LOADING ", (int) (AppContext.assets.getProgress() * 100), "%..."));

            stage.act(delta);
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Keeps the viewport matched to the window size.
        viewport.update(width, height);
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        // Sends input to this screen's stage while it is current.
        Gdx.input.setInputProcessor(stage);
    }
}
