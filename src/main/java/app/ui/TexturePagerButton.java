/*
 * Previous and next page buttons for a TexturePager. Index 0 moves back and any other index moves
 * forward. The page is clamped to 0..pageCount-1 before rebuild runs.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TexturePagerButton extends ClickListener
{
    public final int index;
    public final TexturePager pager;

    public TexturePagerButton(final TexturePager texturePager, final int index)
    {
        super();
        this.index = index;
        this.pager = texturePager;
    }

    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y)
    {
        switch (index)
        {
            case 0:
            {
                final TexturePager pager = this.pager;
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
                final TexturePager pager2 = this.pager;
                final int pageCount = pager2.pageCount();
                // With no items the page stays unchanged and nothing is rebuilt.
                if (pageCount != 0)
                {
                    ++pager2.page;
                    int page;
                    // For example, with 2 pages, page 1 steps to 2 and is clamped back to 1.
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
