/*
 * Shows a paged grid of files in one of the layouts picked by mode. Mode 0 builds 3x4 pages of PNG
 * and GIF images, decoding GIFs into animated images whose frame textures go into imageCache. Mode
 * 1 builds 2x3 pages of PNGs, and buildExportPage lists the parsed ".exp" parts in avatar/ext
 * after an "Add" cell. The constructor stores only mode, so viewport, stage, skin, files, grid,
 * pageLabel and imageCache must be assigned elsewhere before the screen is shown, resized or
 * rendered. page is zero-based and displayed as page+1.
 */
package app.avatar3;

import app.core.AppContext;
import app.avatar.RegionLayer;
import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.gif.AnimatedGifImage;
import app.gif.GifDecoder;
import app.gif.GifFrame;
import app.gif.TextureCache;
import app.main.ActionClickListener;
import app.main.ButtonActionListener;
import app.util.ChannelParser;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import java.util.ArrayList;
import java.util.Arrays;

public final class AvatarGalleryScreen implements Screen {
    /**
     * 0 and 1 pick the image and small layouts in resume; any other value gets a black background
     * in render and no rebuild in resume.
     */
    public final int mode;
    public ScalingViewport viewport;
    public Stage stage;
    public Skin skin;
    /**
     * The files of the current mode; buildExportPage refills it with the ".exp" list.
     */
    public ArrayList<FileHandle> files;
    public int page;
    public Label pageLabel;
    public Table grid;
    /**
     * Holds the textures for the displayed images and GIF frames; it is disposed in resume before
     * a rebuild and in dispose for every mode.
     */
    public TextureCache imageCache;

    public AvatarGalleryScreen(int mode) {
        this.mode = mode;
    }

    @Override
    public void show() {
        switch (mode) {
            case 0:
                Gdx.input.setInputProcessor(stage);
                break;
            case 1:
                Gdx.input.setInputProcessor(stage);
                break;
            default:
                Gdx.input.setInputProcessor(stage);
                break;
        }
    }

    @Override
    public void render(float delta) {
        switch (mode) {
            case 0:
                Gdx.gl.glClearColor(0.0f, 0.5f, 0.9f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                stage.act(delta);
                stage.draw();
                break;
            case 1:
                Gdx.gl.glClearColor(0.0f, 0.5f, 0.9f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                stage.act(delta);
                stage.draw();
                break;
            default:
                Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                stage.act(delta);
                stage.draw();
                break;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Modes 0 and 1 also give input back to the stage on every resize; other modes only update
        // the viewport.
        switch (mode) {
            case 0:
                this.viewport.update(width, height);
                Gdx.input.setInputProcessor(this.stage);
                break;
            case 1:
                this.viewport.update(width, height);
                Gdx.input.setInputProcessor(this.stage);
                break;
            default:
                this.viewport.update(width, height);
                break;
        }
    }

    @Override
    public void pause() {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public void resume() {
        // Only modes 0 and 1 rebuild their page here; other modes keep their grid as it is.
        switch (mode) {
            case 0:
                if (imageCache != null) {
                    imageCache.dispose();
                }
                buildImagePage();
                break;
            case 1:
                if (imageCache != null) {
                    imageCache.dispose();
                }
                buildSmallPage();
                break;
        }
    }

    @Override
    public void hide() {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public void dispose() {
        switch (mode) {
            case 0:
                stage.dispose();
                imageCache.dispose();
                break;
            case 1:
                stage.dispose();
                imageCache.dispose();
                break;
            default:
                stage.dispose();
                imageCache.dispose();
                break;
        }
    }

    /**
     * Pages of 12: 25 files give ceil(25/12) = 3 pages, and no files give 0, so the label then
     * reads "1/0".
     */
    public int imagePageCount() {
        int totalImages = files.size();
        return (int) Math.ceil(totalImages / 12.0f);
    }

    public void buildImagePage() {
        grid.clear();

        ArrayList<FileHandle> handles = files;
        int totalImages = handles.size();
        int pageCount = imagePageCount();
        // For page 1 with 20 files, offset is 12 and end is 20: cells 12 to 19 are filled and the
        // last four show "Empty".
        int offset = page * 12;
        int end = (page + 1) * 12 > totalImages ? totalImages : (page + 1) * 12;

        int rowCount = 3;
        int colCount = 4;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                int index = offset + (row * colCount) + col;
                Actor view;
                if (index < end) {
                    FileHandle handle = handles.get(index);
                    // Only extensions ending in "png" or "gif" get an image; other files show an
                    // "Empty" label like unused cells.
                    if (handle.extension().endsWith("png") || handle.extension().endsWith("gif")) {
                        if (handle.extension().endsWith("gif")) {
                            GifDecoder decoder = new GifDecoder();
                            decoder.read(handle.read());
                            AnimatedGifImage gifImage = new AnimatedGifImage();
                            gifImage.stateTime = 0.0f;
                            ArrayList<TextureRegionDrawable> frames = new ArrayList<>();
                            gifImage.frames = frames;
                            ArrayList<Float> frameTimes = new ArrayList<>();
                            gifImage.frameTimes = frameTimes;
                            gifImage.cache = imageCache;
                            gifImage.stateTime = 0.0f;
                            gifImage.duration = 0.0f;
                            frames.clear();
                            frameTimes.clear();
                            gifImage.frameCount = decoder.frameCount;
                            // one texture region per frame, total duration from the frame delays
                            for (int frame = 0; frame < gifImage.frameCount; frame++) {
                                Pixmap pixmap = decoder.getFrame(frame);
                                // The key is built from the shared instanceCount and the frame
                                // index; instanceCount is raised after each GIF, so the next GIF
                                // builds its keys from a new count.
                                String key = ChannelParser.format(AnimatedGifImage.instanceCount, frame, "gif_", "_");
                                TextureRegion region = gifImage.cache.addRegion(key, pixmap);
                                frames.add(new TextureRegionDrawable(region));
                                decoder.frameDelay = -1;
                                if (frame >= 0 && frame < decoder.frameCount) {
                                    decoder.frameDelay = ((GifFrame) decoder.frames.elementAt(frame)).delay;
                                }
                                // Delays are divided by 1000 to give seconds, so frames with
                                // delays 100, 100 and 200 give a duration of 0.4.
                                gifImage.duration += decoder.frameDelay / 1000.0f;
                            }
                            // start time of each frame in seconds
                            frameTimes.add(0.0f);
                            float time = 0.0f;
                            // Start times lag the running sum by one frame: for those delays
                            // frameTimes is 0, 0.1, 0.2, one entry per frame. A GIF with no frames
                            // still gets the single entry 0.
                            for (int frame = 0; frame < gifImage.frameCount - 1; frame++) {
                                decoder.frameDelay = -1;
                                if (frame >= 0 && frame < decoder.frameCount) {
                                    decoder.frameDelay = ((GifFrame) decoder.frames.elementAt(frame)).delay;
                                }
                                time += decoder.frameDelay / 1000.0f;
                                frameTimes.add(time);
                            }
                            AnimatedGifImage.instanceCount++;
                            gifImage.setScaling(Scaling.fit);
                            decoder.dispose();
                            view = gifImage;
                        } else {
                            TextureRegion region = imageCache.loadRegion(handle);
                            view = new Image(region);
                        }
                        view.addListener(new ButtonActionListener(10, this, handle));
                        ((Image) view).setScaling(Scaling.fit);
                    } else {
                        view = new Label("Empty", skin);
                        ((Label) view).setAlignment(Align.center);
                    }

                } else {
                    view = new Label("Empty", skin);
                    ((Label) view).setAlignment(Align.center);
                }
                // uniform() gives every cell the same size, so the "Empty" labels keep the layout
                // of a partial last page.
                grid.add(view).uniform().fill().expand();
            }
            grid.row();
        }
        pageLabel.setText((page + 1) + "/" + pageCount);
    }

    public int smallPageCount() {
        int totalImages = files.size();
        // Pages of 6: 13 files give 3 pages.
        return (int) Math.ceil(totalImages / 6.0f);
    }

    public void buildSmallPage() {
        grid.clear();

        ArrayList<FileHandle> handles = files;
        int totalImages = handles.size();
        int pageCount = smallPageCount();
        // For page 2 with 13 files, start is 12 and end is 13: one image, then five "Empty"
        // labels.
        int start = page * 6;
        int end = (page + 1) * 6 > totalImages ? totalImages : (page + 1) * 6;

        int rowCount = 2;
        int colCount = 3;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                int i = start + (row * colCount) + col;
                Actor view;
                if (i < end) {
                    FileHandle handle = handles.get(i);
                    // Only PNGs are shown in this layout; GIFs and other files appear as "Empty".
                    if (handle.extension().endsWith("png")) {
                        TextureRegion region = imageCache.loadRegion(handle);
                        view = new Image(region);
                        view.addListener(new ButtonActionListener(12, this, handle));
                        ((Image) view).setScaling(Scaling.fit);
                    } else {
                        view = new Label("Empty", skin);
                        ((Label) view).setAlignment(Align.center);
                    }
                } else {
                    view = new Label("Empty", skin);
                    ((Label) view).setAlignment(Align.center);
                }
                grid.add(view).uniform().fill().expand().pad(2);
            }
            grid.row();
        }
        pageLabel.setText((page + 1) + "/" + pageCount);

    }

    /**
     * Rescans avatar/ext for ".exp" files and replaces files with the result, which
     * exportPageCount then counts. The first cell is always the "Add" button, followed by 11 slots
     * for items page*11 to page*11+10.
     */
    public void buildExportPage() {
        grid.clear();
        FileHandle dir = Gdx.files.local("avatar/ext");
        files = new ArrayList<>(Arrays.asList(dir.list("exp")));
        FileHandle[] fileHandles = files.toArray(new FileHandle[0]);
        int total = fileHandles.length;
        Actor cell = new TextButton(AppContext.strings.get("Add"), skin);
        cell.addListener(new ActionClickListener(7));
        grid.add(cell).size(72).pad(5);
        for (int i = 1; i < 12; i++) {
            int n = i - 1;
            // 11 parts per page because the "Add" button takes the twelfth cell, so page 1 shows
            // items 11 to 21.
            int g = page * 11;
            Actor template;
            int idx = g + n;
            Gdx.app.log("idx", ChannelParser.format(idx, total, "idx=", "n="));
            if (idx < total) {
                AvatarPart part = new AvatarPart();
                FileHandle handle = fileHandles[idx];
                part.parse(handle.readString());
                boolean isBroken = false;
                for (PartImage childImage : part.images) {
                    if (!childImage.isAvailable()) {
                        isBroken = true;
                        break;
                    }
                }
                // A part with any unavailable image shows a "Broken" label instead of its render,
                // but still gets the click listener.
                if (isBroken) {
                    template = new Label(AppContext.strings.get("Broken"), skin);
                } else {
                    RegionLayer regionLayer = new RegionLayer(part, imageCache);
                    template = new Image(regionLayer);
                }
                template.addListener(new ButtonActionListener(8, this, handle));
            } else {
                template = new Label(AppContext.strings.get("Empty"), skin);
            }
            Table container = new Button(skin);
            container.add(template);
            grid.add(container).size(72).pad(5);
            // Breaks after i = 3, 7 and 11, so with "Add" as the first cell the three rows hold
            // four cells each.
            if ((i % 4) == 3) {
                grid.row();
            }
        }

        int pageCount = exportPageCount();
        pageLabel.setText((page + 1) + "/" + pageCount);
    }

    public int exportPageCount() {
        // Pages of 11, matching buildExportPage: 22 parts give 2 pages and 23 give 3.
        return (int) Math.ceil(files.size() / 11.0f);
    }
}
