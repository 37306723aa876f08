/*
 * Turns a click on a palette image into palette pixel coordinates and passes them to a picker. The
 * click is scaled from the image's on-screen size to 199 by 133 pixels, and y is flipped so row 0
 * is the top. Only points in 0..197 by 0..131 are passed on. Type 1 goes to
 * app.ui.ColorPicker.selectColor, and every other type goes to this package's
 * ColorPicker.showColor.
 */
package app.colorpicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

public final class PickerClickListener extends ClickListener {
    public final Image image;
    public final Button button;
    public final int type;
    public final Disposable picker;

    /**
     * The picker is cast by type when clicked, so it must be the class that matches the type, or
     * the cast throws.
     */
    public PickerClickListener(final Disposable picker, final Image image, final Button button, int type) {
        this.type = type;
        this.picker = picker;
        this.image = image;
        this.button = button;
    }

    // Scales the click position to the 199x133 palette image, with y flipped to image rows.
    @Override
    public final void clicked(final InputEvent inputEvent, final float x, final float y) {
        // The default arm is matched only when the type is not 0 or 1. Its position first in the
        // switch changes nothing.
        switch(this.type) {
            default: {
                Vector2 mouseLocation = new Vector2(x, y);
                Gdx.app.log("color picker", "x=" + x + "y=" + y);
                Gdx.app.log("color picker", "in img x=" + mouseLocation.x + "y=" + mouseLocation.y);
                Gdx.app.log("color picker", "img w=" + this.image.getWidth() + "h=" + this.image.getHeight());
                Gdx.app.log("color picker", "btn w=" + this.button.getWidth() + "h=" + this.button.getHeight());
                // For example, an image 398 wide gives a scale of 0.5, so x=100 becomes fx=50.
                float fxScale = 199 / this.image.getWidth();
                float imageHeight = this.image.getHeight();
                float fyScale = 133 / imageHeight;
                int fx = (int) (fxScale * mouseLocation.x);
                // Scene2d measures y upward from the bottom. With height 266, y=265 maps to row 0
                // and y=0 maps to 132, which the bounds check rejects.
                int fy = 132 - (int) (fyScale * mouseLocation.y);
                // These bounds keep fx/11 at most 17 and fy/11 at most 11, inside the 18x12
                // palette.
                if (fx >= 0 && fy >= 0 && fx < 198 && fy < 132) {
                    Gdx.app.log("color picker", "fx=" + fx + "fy=" + fy);
                    ((ColorPicker) this.picker).showColor(fx, fy);
                }

            }
            // Without this break the default arm would fall into case 0 and call showColor a
            // second time.
            break;
            case 0: {

                Vector2 mouseLocation = new Vector2(x, y);
                Gdx.app.log("color picker", "x=" + x + "y=" + y);
                Gdx.app.log("color picker", "in img x=" + mouseLocation.x + "y=" + mouseLocation.y);
                Gdx.app.log("color picker", "img w=" + this.image.getWidth() + "h=" + this.image.getHeight());
                Gdx.app.log("color picker", "btn w=" + this.button.getWidth() + "h=" + this.button.getHeight());
                // 9 + 190 is 199, the same width the default arm uses.
                float fxScale = (9 + 190) / this.image.getWidth();
                float height = this.image.getHeight();
                float fyScale = (9 + 112 + 12) / height;

                int fx = (int) (fxScale * mouseLocation.x);
                // 12 + 120 is 132, so this flip matches the default arm.
                int fy = 12 + 120 - (int) (fyScale * mouseLocation.y);
                if (fx >= 0 && fy >= 0 && fx < 198 && fy < 132) {
                    Gdx.app.log("color picker", "fx=" + fx + "fy=" + fy);
                    ((ColorPicker) this.picker).showColor(fx, fy);
                }
            }
            break;
            case 1: {
                Vector2 mouseLocation = new Vector2(x, y);
                Gdx.app.log("color picker", "x=" + x + "y=" + y);
                Gdx.app.log("color picker", "in img x=" + mouseLocation.x + "y=" + mouseLocation.y);
                Gdx.app.log("color picker", "img w=" + this.image.getWidth() + "h=" + this.image.getHeight());
                Gdx.app.log("color picker", "btn w=" + this.button.getWidth() + "h=" + this.button.getHeight());
                float fxScale = (9 + 190) / this.image.getWidth();
                float fyScale = (9 + 112 + 12) / this.image.getHeight();

                int fx = (int) (fxScale * mouseLocation.x);
                int fy = 12 + 120 - (int) (fyScale * mouseLocation.y);
                // Unlike the other arms, this one logs fx and fy before the bounds check.
                Gdx.app.log("color picker", "fx=" + fx + "fy=" + fy);
                if (fx >= 0 && fy >= 0 && fx < 198 && fy < 132) {
                    ((app.ui.ColorPicker) this.picker).selectColor(fx, fy);
                }
            }
        }
    }
}
