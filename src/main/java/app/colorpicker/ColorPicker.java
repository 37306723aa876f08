/*
 * Builds a fixed 18x12 palette of web-safe colours and shows the one at a palette position.
 * showColor turns pixel coordinates into an 11-pixel cell, stores that cell's RGBA value in
 * selectedColor, writes its RGB part as a six-digit hex label and points the preview at that cell
 * of paletteTexture. ConfirmClickListener later reads selectedColor. dispose frees both pixmaps
 * and both textures.
 */
package app.colorpicker;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import app.callback.ColorCallback;

import java.util.ArrayList;

public final class ColorPicker implements Disposable {
    public static final int[][] palette;
    public int selectedColor;
    public Window dialog;
    public Image preview;
    public Texture paletteTexture;
    public Texture hueTexture;
    public Pixmap swatchPixmap;
    public Pixmap cursorPixmap;
    public Label hexLabel;
    public ColorCallback listener;
    public ArrayList entries;
    public static final int[] palette2;

    static {
        palette = new int[18][12];

        // 6x6x6 web-safe colours (RGBA8888) laid out as two 18x6 blocks side by side
        int r, g, b;
        int color;
        for(r = 0; r < 6; ++r) {
            for(g = 0; g < 6; ++g) {
                for(b = 0; b < 6; ++b) {
                    // Each channel steps by 51, giving 0 to 255, and alpha 255 sits in the low
                    // byte. For example, r=1, g=2, b=0 gives 0x336600FF.
                    color = r * 51 << 24 | g * 51 << 16 | b * 51 << 8 | 255;
                    // The first index is the column (0..17) and the second is the row. For
                    // example, r=2, g=4, b=4 lands in palette[8][10].
                    if (b < 3) {
                        palette[b * 6 + r][g] = color;
                    } else {
                        palette[(b - 3) * 6 + r][g + 6] = color;
                    }
                }
            }
        }

        palette2 = new int[]{-132353, -330241, -528385, -1056769, -1389569, -1851137, -2311937, -2769921, -289432065, -508655873, -761365761, -963612417, -1215927041, -1434490369, -1520809217, -1905244929, -2090191105, 2121488895, 1430992127, -1843713, -2502401, -3027201};

    }

    /**
     * Takes palette pixel coordinates. Keeping x in 0..197 and y in 0..131 keeps the 11-pixel
     * cell index inside the 18x12 palette.
     */
    public final void showColor(final int x, final int y) {
        // For example, x=50 and y=30 select column 4 and row 2.
        int column = x / 11;
        int row = y / 11;
        this.selectedColor = palette[column][row];
        // Shifting right by 8 drops alpha, and the mask clears the sign bits that the arithmetic
        // shift copies in.
        String s = Integer.toHexString(this.selectedColor >> 8 & 16777215);
        // Every channel is 00 or a two-digit multiple of 0x33, so leading zeros only come in whole
        // bytes. For example, 0x0000CC prints as "cc" and becomes "0000cc".
        if ((this.selectedColor >> 8 & 16777215) == 0) {
            s = "000000";
        } else if ((this.selectedColor >> 8 & 16776960) == 0) {
            s = "0000" + s;
        } else if ((this.selectedColor >> 8 & 16711680) == 0) {
            s = "00" + s;
        }

        this.hexLabel.setText("0x" + s);
        // The region is only 10x10 at an 11-pixel pitch, so the one-pixel gap between cells is
        // left out.
        this.preview.setDrawable(new TextureRegionDrawable(new TextureRegion(this.paletteTexture, column * 11, row * 11, 10, 10)));
    }

    @Override
    public final void dispose() {
        this.swatchPixmap.dispose();
        this.cursorPixmap.dispose();
        this.paletteTexture.dispose();
        this.hueTexture.dispose();
    }
}
