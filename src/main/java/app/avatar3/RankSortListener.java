/*
 * Switches the AvatarScreen's rank between "empty" (index 0) and "nrank" (any other index),
 * reloading from page 0 only when the value changes.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RankSortListener extends ChangeListener {
    public final SelectBox selectBox;
    public final AvatarScreen screen;

    public RankSortListener(AvatarScreen screen, SelectBox selectBox) {
        this.screen = screen;
        this.selectBox = selectBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        int idx = selectBox.getSelectedIndex();
        // Every index other than 0 maps to "nrank", so moving between such entries reloads
        // nothing.
        if (idx == 0) {
            if (!screen.workInfo.rank.equals("empty")) {
                screen.workInfo.rank = "empty";
                screen.loadPage(0);
            }
        } else {
            if (!screen.workInfo.rank.equals("nrank")) {
                screen.workInfo.rank = "nrank";
                screen.loadPage(0);
            }
        }
    }

}
