package app.gif;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Applies the selected frame rate and restarts a running animation.
 */
public final class ScaleChangeListener extends ChangeListener {

  public final SelectBox scaleBox;
  public final PixelEditorScreen editor;

  /**
   * Holds the box whose selected string is parsed as a frame rate.
   */
  public ScaleChangeListener(PixelEditorScreen editor, SelectBox scaleBox) {
    this.editor = editor;
    this.scaleBox = scaleBox;
  }

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    // Throws NumberFormatException if the entry is not an integer. The rate also sets the GIF
    // frame delay on export.
    int scale = Integer.parseInt((String) scaleBox.getSelected());
    editor.frameRate = scale;
    // A running animation is rebuilt so the new rate applies at once; a stopped one picks it up on
    // the next play.
    if (editor.canvas.animating) {
      editor.canvas.stopAnimation();
      PixelEditorScreen.buildAnimation(editor);
    }
  }

}
