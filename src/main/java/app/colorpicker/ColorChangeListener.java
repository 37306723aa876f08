/*
 * Callback taking one Color, handed to the picker window's OK button listener.
 */
package app.colorpicker;

import com.badlogic.gdx.graphics.Color;

public interface ColorChangeListener {
    void onColorChanged(Color color);
}
