/*
 * Sets the AvatarScreen's work filter from a select box and reloads the results from page 0.
 */
package app.avatar3;

import app.core.AppContext;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Index 0 selects the "empty" filter and any other index the user id of AppContext.uuidProvider.
 */
public final class FilterChangeListener extends ChangeListener {
    public final SelectBox selectBox;
    public final AvatarScreen screen;

    public FilterChangeListener(AvatarScreen screen, SelectBox selectBox) {
        this.screen = screen;
        this.selectBox = selectBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        int idx = selectBox.getSelectedIndex();
        // The page reloads only when the filter actually changes, so picking the entry already in
        // effect does nothing.
        if (idx == 0) {
            if (!screen.workInfo.filter.equals("empty")) {
                screen.workInfo.filter = "empty";
                screen.loadPage(0);
            }
        } else {
            String filter = AppContext.uuidProvider.getOrCreateUuid();
            if (!screen.workInfo.filter.equals(filter)) {
                screen.workInfo.filter = filter;
                screen.loadPage(0);
            }
        }
    }
}
