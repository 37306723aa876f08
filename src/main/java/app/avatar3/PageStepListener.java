/*
 * Steps the gallery one page back (mode 0) or forward (any other mode) and then redraws it. The
 * page stays between 0 and imagePageCount() - 1.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PageStepListener extends ClickListener {

    public final AvatarGalleryScreen avatarGallery;
    public final int mode;

    public PageStepListener(AvatarGalleryScreen avatarGallery, int mode) {
        this.mode = mode;
        this.avatarGallery = avatarGallery;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        switch (mode) {
            case 0: //  previous

                // Going back from page 0 leaves the page at 0, but the page is still redrawn.
                avatarGallery.page--;
                if (avatarGallery.page < 0) {
                    avatarGallery.page = 0;
                }
                avatarGallery.buildImagePage();
                break;

            default: //  next

                // With zero pages, the upper clamp would set the page to -1, so this guard skips
                // both the step and the redraw. With 3 pages, a click on page 2 goes to 3 and is
                // clamped back to 2.
                if (avatarGallery.imagePageCount() != 0) {
                    avatarGallery.page++;
                    if (avatarGallery.page > avatarGallery.imagePageCount() - 1) {
                        avatarGallery.page = avatarGallery.imagePageCount() - 1;
                    }
                    avatarGallery.buildImagePage();
                }
        }
    }
}
