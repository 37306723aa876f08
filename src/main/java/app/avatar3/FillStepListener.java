/*
 * Steps the AvatarScreen's pager forward (direction 0) or back (any other value), reading its page
 * and total text as integers and loading the resulting page.
 */
package app.avatar3;

import app.util.ChannelParser;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FillStepListener extends ClickListener {
    public final int direction;
    public final AvatarScreen screen;

    public FillStepListener(AvatarScreen screen, int direction) {
        this.direction = direction;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (direction) {
            case 0:
                int page = Integer.parseInt((String) screen.pager.pageText);
                int pageCount = Integer.parseInt((String) screen.pager.totalText);
                // Clamped to pageCount: page 2 of 5 goes to 3, and page 4 of 5 goes to 5 and stays
                // there.
                page = page + 1 >= pageCount ? pageCount : page + 1;
                Gdx.app.log("avatar", ChannelParser.format(page, pageCount, "fill ", " "));
                screen.loadPage(page);
                break;
            default:
                page = Integer.parseInt((String) screen.pager.pageText);
                // Never goes below 1: page 3 goes to 2, and pages 1 and 2 both go to 1.
                page = page - 1 <= 0 ? 1 : page - 1;
                Gdx.app.log("avatar", "fill " + page);
                screen.loadPage(page);
                break;
        }
    }
}
