/*
 * Previous and next page buttons for a FilePager. Index 0 moves back and anything else moves
 * forward. The page is clamped to 0..pageCount-1 before rebuild runs.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FilePagerButton extends ClickListener
{
    public final int index;
    public final FilePager pager;

    public FilePagerButton(final FilePager filePager, final int index)
    {
        super();
        this.index = index;
        this.pager = filePager;
    }

    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y)
    {
        switch (index)
        {
            case 0:
            {
                final FilePager pager = this.pager;
                // On the first page this stays at 0 but still rebuilds.
                --pager.page;
                if (pager.page < 0)
                {
                    pager.page = 0;
                }
                pager.rebuild();
                return;
            }
            default:
            {
                final FilePager pager2 = this.pager;
                final int pageCount = pager2.pageCount();
                // With no files the page stays unchanged and nothing is rebuilt.
                if (pageCount != 0)
                {
                    ++pager2.page;
                    int page;
                    // For example, with 3 pages, page 2 steps to 3 and is clamped back to 2.
                    if (pager2.page > pager2.pageCount() - 1)
                    {
                        page = pager2.pageCount() - 1;
                    }
                    else
                    {
                        page = pager2.page;
                    }
                    pager2.page = page;
                    pager2.rebuild();
                }
                return;
            }
        }
    }
}
