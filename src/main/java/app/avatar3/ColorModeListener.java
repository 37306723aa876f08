/*
 * Stores the part type chosen in a select box as the owner of the color editor's buckets on the
 * color picker screen. The selected index is read directly as a PartType ordinal.
 */
package app.avatar3;

import app.avatar2.PartType;
import app.main.ButtonActionListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ColorModeListener extends ChangeListener {

    public final ButtonActionListener host;
    public final SelectBox colorModeBox;

    public ColorModeListener(ButtonActionListener host, SelectBox colorModeBox) {
        this.host = host;
        this.colorModeBox = colorModeBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        int choice = colorModeBox.getSelectedIndex();
        // The box entries must follow PartType declaration order, or the wrong type is chosen.
        // host.target must be a ColorPickerScreen, or the cast below throws.
        PartType type = PartType.values()[choice];
        ((ColorPickerScreen) host.target).editor.buckets.owner = type;
    }
}
