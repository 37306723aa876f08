/*
 * Sets the editor history's brush size from the index selected in a size select box.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class SizeSelectListener extends ChangeListener {

    public final ColorPickerScreen screen;
    public final SelectBox sizeBox;

    public SizeSelectListener(ColorPickerScreen screen, SelectBox sizeBox)
    {
        this.screen = screen;
        this.sizeBox = sizeBox;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor)
    {

        int selected = sizeBox.getSelectedIndex();
        // Indexes 0 to 3 give doubling sizes of 1, 2, 4 and 8. Any other index, including -1 when
        // nothing is selected, leaves the brush size as it was.
        switch (selected) {
            case 0:
                screen.editor.history.brushSize = 1;
                return;
            case 1:
                screen.editor.history.brushSize = 2;
                return;
            case 2:
                screen.editor.history.brushSize = 4;
                return;
            case 3:
                screen.editor.history.brushSize = 8;
                return;
        }
    }
}
