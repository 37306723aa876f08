/*
 * Paged file browser that shows four slots per page in a vertical grid. rebuild fills the slots
 * for the current page from files. png and gif files get an image preview from textureLoader, with
 * a click listener. Other files and slots past the end of the list become "Empty" labels.
 * FilePagerButton changes page, keeps it in range and calls rebuild.
 */
package app.ui;

import app.gif.TextureCache;

import app.main.ButtonActionListener;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.locale.CanvasCallback;

import java.util.ArrayList;

public final class FilePager extends Table
{
    public Skin skin;
    public Label pageLabel;
    public Table grid;
    /**
     * Raw list whose elements are cast to FileHandle in rebuild.
     */
    public ArrayList files;
    public CanvasCallback overlay;
    public TextureCache textureLoader;
    /**
     * Zero-based page index. rebuild does not check its range.
     */
    public int page;

    // Shows four files per page; only png and gif files get a preview image.
    public final void rebuild()
    {
        this.grid.clear();
        final ArrayList files = this.files;
        final int size = files.size();
        final int pageCount = this.pageCount();
        final int visualPage = this.page;
        // end is the smaller of the list size and the next page's start. For example, 10 files on
        // page 2 give start 8 and end 10, so slots 8 and 9 are filled and the other two show
        // "Empty".
        final int start = visualPage * 4;
        int end = size;
        final int limit = 4 * (visualPage + 1);
        if (limit <= size)
        {
            end = limit;
        }
        for (int i = 0; i < 4; ++i)
        {
            final int index = start + i;
            final Skin skin = this.skin;
            Widget widget;
            if (index < end)
            {
                final FileHandle fileHandle = (FileHandle) files.get(index);
                // Matches on the end of the extension, so the test is case-sensitive.
                if (fileHandle.extension().endsWith("png") || fileHandle.extension().endsWith("gif"))
                {
                    final TextureRegion textureRegion = textureLoader.loadRegion(fileHandle);
                    final Image image = new Image(textureRegion);
                    image.setScaling(Scaling.fit);
                    // Action code 14, with the file handle passed along.
                    image.addListener(new ButtonActionListener(14, this, fileHandle));
                    widget = image;
                }
                else
                {
                    final Label label = new Label("Empty", skin);
                    label.setAlignment(Align.center);
                    widget = label;
                }
            }
            else
            {
                final Label label2 = new Label("Empty", skin);
                label2.setAlignment(Align.center);
                widget = label2;
            }
            // Each widget ends its own row, so the four 48 px cells stack vertically.
            this.grid.add(widget).size(48.0f).row();
        }
        // With no files, pageCount is 0 and the label reads "1/0".
        this.pageLabel.setText(String.valueOf(this.page + 1) + "/" + pageCount);
    }

    public final int pageCount()
    {
        // Rounds up. For example, 9 files give 9/4.0 = 2.25, so 3 pages, and 0 files give 0 pages.
        return (int)Math.ceil(this.files.size() / 4.0f);
    }

    public FilePager(final Skin skin)
    {
        super(skin);
    }
}
