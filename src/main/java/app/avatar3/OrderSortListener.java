/*
 * Switches the AvatarScreen's order between "empty" (index 0) and "asc" (any other index),
 * reloading from page 0 only when the value changes.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class OrderSortListener extends ChangeListener {
    public final SelectBox selectBox;
    public final AvatarScreen screen;

    public OrderSortListener(AvatarScreen screen, SelectBox selectBox) {
        this.screen = screen;
        this.selectBox = selectBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        int idx = selectBox.getSelectedIndex();
        // Every index other than 0 maps to "asc", so switching between two such entries triggers
        // no reload.
        if (idx == 0) {
            if (!screen.workInfo.order.equals("empty")) {
                screen.workInfo.order = "empty";
                screen.loadPage(0);
            }
        } else {
            if (!screen.workInfo.order.equals("asc")) {
                screen.workInfo.order = "asc";
                screen.loadPage(0);
            }
        }
    }
}
