/*
 * Handles clicks on the color picker's buttons. Index 0 passes the selected color to the picker's
 * owner, and any other index cancels. Both close the picker window and reset the selection to the
 * grid's top-left cell.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ColorPickButton extends ClickListener
{
    public final int index;
    public final ColorPicker picker;

    public ColorPickButton(final ColorPicker picker, final int index)
    {
        super();
        this.index = index;
        this.picker = picker;
    }

    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y)
    {
        switch (index)
        {
            case 0:
            {
                // new Color(int) reads the value as RGBA8888, and the owner gets its own Color
                // object.
                this.picker.owner.applyColor(new Color(this.picker.selectedColor));
                this.picker.window.remove();
                // Cell (0,0) holds black, so the next opening starts there.
                this.picker.selectColor(0, 0);
                return;
            }
            default:
            {
                this.picker.window.remove();
                this.picker.selectColor(0, 0);
                return;
            }
        }
    }
}
