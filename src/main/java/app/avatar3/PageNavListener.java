/*
 * Moves the gallery's small page back (direction 0) or forward (any other value), clamps it to the
 * valid range and rebuilds the page.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PageNavListener extends ClickListener {
    public final int direction;
    public final AvatarGalleryScreen screen;

    public PageNavListener(AvatarGalleryScreen screen, int direction) {
        this.direction = direction;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (direction) {
            case 0:
                // Decrements first and then clamps, so page 0 becomes -1 and is set back to 0.
                screen.page = --screen.page < 0 ? 0 : screen.page;
                screen.buildSmallPage();
                break;
            default:
                int count = screen.smallPageCount();
                // With no pages nothing changes; otherwise page 2 of 3 stays at 2, because 3
                // exceeds count-1.
                if (count != 0) {
                    screen.page = ++screen.page > count - 1 ? count - 1 : screen.page;
                    screen.buildSmallPage();
                }
                break;
        }
    }
}
