/*
 * Composes a message picture from a background image, a dialog frame taken from dialogAtlas by
 * selectedKey and an optional overlay. A side pager lists the PNGs in local "avatar". There is no
 * constructor, so stage, viewport, imageCache, panel, canvas, the three images and baseFile must
 * be set elsewhere before use. saveAvatar flattens the images onto a white pixmap the size of
 * canvas, writes it as a PNG under avatar/msg and stores the result in savedFile.
 */
package app.avatar3;

import app.core.AppContext;
import app.gif.TextureCache;
import app.locale.CanvasCallback;
import app.ui.FilePager;
import app.ui.FilePagerButton;
import app.ui.TexturePager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.android.gms.internal.ads.vn;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class MessageComposerScreen implements Screen {
    public ScalingViewport viewport;
    public Stage stage;
    public TextureCache imageCache;
    public Table header;
    public Table panel;
    public Table canvas;
    public FilePager avatarPager;
    public TexturePager settingsPanel;
    public Image baseImage;
    public Image frameImage;
    public Image overlayImage;
    public FileHandle overlayFile;
    public FileHandle baseFile;
    public FileHandle savedFile;
    /**
     * Layout per dialog key; selectedKey picks the entry used for text input and the atlas region
     * drawn on save.
     */
    public HashMap<String, ItemLayout> layouts;
    public String selectedKey;
    /**
     * Cleared after a save; EditButtonListener saves before sharing only while it is set.
     */
    public boolean unsaved;
    public int baseX;
    public int baseY;
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public int canvasSize;

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.0f, 0.5f, 0.9f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    /**
     * baseFile must be set, since its region is loaded unconditionally; the overlay is reloaded
     * only when overlayFile is set.
     */
    @Override
    public void resume() {
        if (imageCache != null) {
            imageCache.dispose();
        }
        buildPager();
        TextureRegionDrawable backgroundDrawable = new TextureRegionDrawable(imageCache.loadRegion(baseFile));
        baseImage.setDrawable(backgroundDrawable);
        if (overlayFile != null) {
            TextureRegionDrawable overlayDrawable = new TextureRegionDrawable(imageCache.loadRegion(overlayFile));
            overlayImage.setDrawable(overlayDrawable);
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        imageCache.dispose();
    }

    public static void saveAvatar(MessageComposerScreen screen) {
        // The timestamp, to the second, goes into the file name built below.
        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        Date today = Calendar.getInstance().getTime();
        String reportTimestamp = df.format(today);
        String fileName = vn.r("msg", reportTimestamp);

        // Writes under local avatar/msg, creating the folder on the first save.
        FileHandle file = Gdx.files.local("avatar/msg" + File.separator + fileName + ".png");
        FileHandle parent = file.parent();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        Actor canvas = screen.canvas;
        float height = canvas.getHeight();
        // The output matches the canvas actor's size, truncated to whole pixels, on an opaque
        // white base, so any uncovered area comes out white.
        Pixmap pixmap = new Pixmap((int) canvas.getWidth(), (int) height, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();

        Pixmap backgroundPixmap = new Pixmap(screen.baseFile);
        // Stage y grows upward and pixmap y downward, so the top edge is height - y - actorHeight.
        // With height 300, y 20 and actor height 200, the image is drawn from row 80 and scaled to
        // the actor's size.
        pixmap.drawPixmap(backgroundPixmap, 0, 0, backgroundPixmap.getWidth(), backgroundPixmap.getHeight(),
                (int) screen.baseImage.getX(), (int) (height - screen.baseImage.getY() - screen.baseImage.getHeight()),
                (int) screen.baseImage.getWidth(), (int) screen.baseImage.getHeight());
        backgroundPixmap.dispose();

        TextureAtlas.AtlasRegion atlasRegion = AppContext.dialogAtlas.findRegion(screen.selectedKey);
        TextureData textureData = atlasRegion.getTexture().getTextureData();
        if (!textureData.isPrepared()) {
            textureData.prepare();
        }
        Pixmap partPixmap = textureData.consumePixmap();
        // Draws only the selected region's rectangle of the atlas page, scaled to frameImage's
        // bounds with the same y flip.
        pixmap.drawPixmap(partPixmap, atlasRegion.getRegionX(), atlasRegion.getRegionY(), atlasRegion.getRegionWidth(), atlasRegion.getRegionHeight(),
                (int) screen.frameImage.getX(), (int) (height - screen.frameImage.getY() - screen.frameImage.getHeight()), (int) screen.frameImage.getWidth(), (int) screen.frameImage.getHeight());
        // The consumed page pixmap is disposed only when the texture data reports it as the
        // caller's to free.
        if (textureData.disposePixmap()) {
            partPixmap.dispose();
        }

        // The overlay is drawn last, so it sits above the frame.
        if (screen.overlayFile != null) {
            Pixmap overlayPixmap = new Pixmap(screen.overlayFile);
            pixmap.drawPixmap(overlayPixmap, 0, 0, overlayPixmap.getWidth(), overlayPixmap.getHeight(),
                    (int) screen.overlayImage.getX(), (int) (height - screen.overlayImage.getY() - screen.overlayImage.getHeight()),
                    (int) screen.overlayImage.getWidth(), (int) screen.overlayImage.getHeight());
            overlayPixmap.dispose();
        }
        PixmapIO.writePNG(file, pixmap);
        screen.savedFile = file;
        pixmap.dispose();
    }

    /**
     * Replaces any previous pager with a new FilePager over the PNGs in local "avatar", stacked as
     * up arrow, grid, page label and down arrow, and adds it to panel. The label text is set to
     * "1/1" before rebuild runs.
     */
    public void buildPager() {
        if (avatarPager != null) {
            avatarPager.remove();
        }
        Skin skin = AppContext.skin;
        CanvasCallback callback = new CanvasCallback(this);
        FilePager pager = new FilePager(skin);
        pager.page = 0;
        pager.files = new ArrayList<>();
        pager.skin = skin;
        pager.textureLoader = imageCache;
        pager.overlay = callback;

        FileHandle dir = Gdx.files.local("avatar");
        pager.files.addAll(Arrays.asList(dir.list("png")));
        String pageLabel = (pager.page + 1) + "/" + 1;
        Label label = new Label(pageLabel, skin);
        pager.pageLabel = label;
        label.setAlignment(Align.center);

        Table grid = new Table();
        pager.grid = grid;
        pager.rebuild();

        TextureAtlas.AtlasRegion upRegion = AppContext.uiAtlas.findRegion("arrow-up");
        Actor upCell = new Image(upRegion);
        upCell.addListener(new FilePagerButton(pager, 0));
        TextureAtlas.AtlasRegion downRegion = AppContext.uiAtlas.findRegion("arrow-down2");
        Actor downCell = new Image(downRegion);
        downCell.addListener(new FilePagerButton(pager, 1));

        pager.add(upCell).size(32).pad(2).row();
        pager.add(grid).fill().expand().pad(2).row();
        pager.add(label).align(Align.center).size(25).pad(2).row();
        pager.add(downCell).size(32).pad(2).pad(5).row();

        avatarPager = pager;
        panel.add(pager).fill().expand();
    }
}
