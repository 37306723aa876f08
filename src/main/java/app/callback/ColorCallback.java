package app.callback;

import app.avatar3.ColorPickerScreen;
import app.colorpicker.ColorChangeListener;
import app.gif.PixelEditorScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Hands a picked colour to the screen that opened a colour picker. kind 10: the pixel part editor
 * (a ColorPickerScreen), kind 12: the GIF editor (a PixelEditorScreen); kind 11 only holds a window
 * (the SUPPORT window of the avatar editor) and takes no colour.
 */
public final class ColorCallback implements ColorChangeListener {
    public final int kind;
    public final Object target;
    public Window window;

    public ColorCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onColorPicked(Color color) {
        switch (this.kind) {
            case 10: {
                ColorPickerScreen screen = (ColorPickerScreen) this.target;
                screen.editor.history.currentColor = color;
                screen.preview.setColor(color);
                break;
            }
            case 12: {
                PixelEditorScreen editor = (PixelEditorScreen) this.target;
                editor.canvas.brush.currentColor = color;
                editor.colorSwatch.setColor(color);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The RGB window (ColorPickerWindow) hands its colour on through this.
     */
    @Override
    public final void onColorChanged(Color color) {
        onColorPicked(color);
    }
}
