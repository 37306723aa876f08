/*
 * Moves an AvatarGalleryScreen's export page back when direction is 0 and forward for any other
 * value. It keeps the page within 0 to exportPageCount()-1 and rebuilds the page.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ExportPageStepListener extends ClickListener {

    public final int direction;
    public final AvatarGalleryScreen screen;

    public ExportPageStepListener(AvatarGalleryScreen screen, int direction) {
        this.direction = direction;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (direction) {
            case 0:
                screen.page--;
                // At page 0, going back stays at 0, but the page is still rebuilt.
                if (screen.page < 0) screen.page = 0;
                screen.buildExportPage();
                break;
            default:
                // With zero pages, a forward click does nothing; otherwise the clamp below would
                // set the page to -1.
                if (screen.exportPageCount() != 0) {
                    screen.page++;
                    // With 3 pages, stepping from page 2 gives 3, which is clamped back to 2.
                    if (screen.page > screen.exportPageCount() - 1)
                        screen.page = screen.exportPageCount() - 1;
                    screen.buildExportPage();
                }
                break;
        }
    }
}
