package app.gif;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Sets the brush size for the selected entry.
 */
public final class ToolChangeListener extends ChangeListener {

  public final SelectBox sizeBox;
  public final PixelEditorScreen editor;

  /**
   * Holds the box whose selected index chooses the brush size.
   */
  public ToolChangeListener(PixelEditorScreen editor, SelectBox sizeBox) {
    this.editor = editor;
    this.sizeBox = sizeBox;
  }

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    // Entries map to sizes 1, 2, 4 and 8; any other index leaves the current size unchanged.
    switch (sizeBox.getSelectedIndex()) {
      case 0: editor.canvas.brush.brushSize = 1; break;
      case 1: editor.canvas.brush.brushSize = 2; break;
      case 2: editor.canvas.brush.brushSize = 4; break;
      case 3: editor.canvas.brush.brushSize = 8; break;
      default:
    }
  }

}
