package app.gif;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Sets the brush mode for the selected entry.
 */
public final class ToolChangeListener extends ChangeListener {

  public final SelectBox toolBox;
  public final PixelEditorScreen editor;

  /**
   * Holds the box whose selected index chooses the brush mode.
   */
  public ToolChangeListener(PixelEditorScreen editor, SelectBox toolBox) {
    this.editor = editor;
    this.toolBox = toolBox;
  }

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    // Entries map to modes 1, 2, 4 and 8; any other index leaves the current mode unchanged.
    switch (toolBox.getSelectedIndex()) {
      case 0: editor.canvas.brush.mode = 1; break;
      case 1: editor.canvas.brush.mode = 2; break;
      case 2: editor.canvas.brush.mode = 4; break;
      case 3: editor.canvas.brush.mode = 8; break;
      default:
    }
  }

}
