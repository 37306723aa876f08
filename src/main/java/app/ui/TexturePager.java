/*
 * Paged picker over texture atlas regions, four slots per page in a vertical grid. rebuild shows
 * each region on the current page as an image. The image's click listener receives the region's
 * name, and slots past the end show "Empty". TexturePagerButton changes page, keeps it in range
 * and calls rebuild.
 */
package app.ui;

import app.avatar3.ScreenRef;

import app.main.ButtonActionListener;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;

public final class TexturePager extends Table
{
    public Skin skin;
    public Label pageLabel;
    /**
     * Raw list whose elements rebuild casts to TextureAtlas.AtlasRegion.
     */
    public ArrayList items;
    public Table grid;
    public ScreenRef imageLoader;
    /**
     * Zero-based page index, set by TexturePagerButton.
     */
    public int page;

    // Shows four entries per page; empty slots get an "Empty" label.
    public final void rebuild()
    {
        this.grid.clear();
        final ArrayList items = this.items;
        final int size = items.size();
        final int pageCount = this.pageCount();
        final int page = this.page;
        // For example, 6 items on page 1 give start 4 and end 6, so two images and two "Empty"
        // labels.
        final int start = page * 4;
        int end = size;
        final int limit = 4 * (page + 1);
        if (limit <= size)
        {
            end = limit;
        }
        for (int i = 0; i < 4; ++i)
        {
            final int index = start + i;
            Widget widget;
            if (index < end)
            {
                // The same element is read twice: once as AtlasRegion for its name, once as
                // TextureRegion for the Image.
                final TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) items.get(index);
                final String name = atlasRegion.name;
                final TextureRegion textureRegion = (TextureRegion) items.get(index);
                final Image image = new Image(textureRegion);
                image.setScaling(Scaling.fit);
                // Action code 13, which receives the region name rather than the region.
                image.addListener(new ButtonActionListener(13, this, name));
                widget = image;
            }
            else
            {
                final Label label = new Label("Empty", this.skin);
                label.setAlignment(Align.center);
                widget = label;
            }
            this.grid.add(widget).size(48.0f).row();
        }
        // With no items, pageCount is 0 and the label reads "1/0".
        this.pageLabel.setText((this.page + 1) + "/" + pageCount);
    }

    public final int pageCount()
    {
        // Rounds up. For example, 5 items give 2 pages.
        return (int)Math.ceil(this.items.size() / 4.0f);
    }

    public TexturePager(final Skin skin)
    {
        super(skin);
    }
}
