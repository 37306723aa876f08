/*
 * Closes the picker on a click. Type 0 first passes the selected colour to the listener, and any
 * other type just closes. Both paths then remove the dialog, reset the selection to cell 0,0 and
 * dispose the picker.
 */
package app.colorpicker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ConfirmClickListener extends ClickListener {
    public final int type;
    public final ColorPicker picker;

    public ConfirmClickListener(final ColorPicker picker, int type) {
        this.type = type;
        this.picker = picker;
    }

    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        switch(this.type){
            case 0:
                // The Color(int) constructor reads selectedColor as RGBA8888.
                this.picker.listener.onColorPicked(new Color(this.picker.selectedColor));
                this.picker.dialog.remove();
                this.picker.showColor(0, 0);
                // Dispose comes last because showColor still draws from paletteTexture.
                this.picker.dispose();
                break;
            default:
                this.picker.listener.getClass();
                this.picker.dialog.remove();
                this.picker.showColor(0, 0);
                this.picker.dispose();
                break;
        }

    }
}
