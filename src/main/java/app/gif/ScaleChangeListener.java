/*
 * Reads the chosen frame rate from the select box into the editor and, while an animation plays,
 * stops and rebuilds it so the new rate applies.
 */
package app.gif;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Applies the selected frame rate and restarts a running animation.
 */
public final class ScaleChangeListener extends ChangeListener {

  public final SelectBox rateBox;
  public final PixelEditorScreen editor;

  public ScaleChangeListener(PixelEditorScreen editor, SelectBox rateBox) {
    this.editor = editor;
    this.rateBox = rateBox;
  }

  @Override
  public final void changed(ChangeEvent event, Actor actor) {
    // The selected entry must be an integer string, otherwise parseInt throws a
    // NumberFormatException.
    int rate = Integer.parseInt((String) rateBox.getSelected());
    editor.frameRate = rate;
    // A stopped animation simply uses the new rate on its next build.
    if (editor.canvas.animating) {
      editor.canvas.stopAnimation();
      PixelEditorScreen.buildAnimation(editor);
    }
  }

}
