/*
 * Color picker state: an 18x12 grid of 216 colors from a 6x6x6 cube, and the widgets that show the
 * current pick. selectColor maps a point to a grid cell, then updates the hex label and the
 * preview image from gridTexture. ColorPickButton reads selectedColor when the user confirms.
 * dispose releases the pixmaps and textures the picker holds.
 */
package app.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.google.android.gms.internal.ads.vn;

import app.locale.CanvasCallback;

import java.util.ArrayList;

public final class ColorPicker implements Disposable
{
    public static final int[][] COLOR_GRID;
    public static final int[] PALETTE;

    /**
     * RGBA8888 value of the cell last chosen by selectColor.
     */
    public int selectedColor;
    public CanvasCallback owner;
    public Texture gridTexture;
    public Texture swatchTexture;
    public Image preview;
    public ArrayList<TextureRegion> items;
    public Window window;
    public Pixmap gridPixmap;
    public Pixmap swatchPixmap;
    public Label hexLabel;

    // Picks the grid cell (11 px per cell) under the given point and shows its RGB value.
    public final void selectColor(final int x, final int y)
    {
        // x must lie in 0..197 and y in 0..131, or the array lookup throws. For example, x=25 and
        // y=3 select COLOR_GRID[2][0].
        this.selectedColor = COLOR_GRID[x / 11][y / 11];
        // Dropping the alpha byte leaves RGB. The arithmetic shift can sign-extend, which is why
        // every test masks with 0xFFFFFF.
        final int rgb = this.selectedColor >> 8;
        // toHexString drops leading zeros, so a zero red byte shortens the text. For example,
        // 0x0033FF gives "33ff".
        String hexString = Integer.toHexString(0xFFFFFF & rgb);
        if ((0xFFFFFF & rgb) == 0x0)
        {
            hexString = "000000";
        }
        else if ((0xFFFF00 & rgb) == 0x0)
        {
            hexString = vn.r("0000", hexString);
        }
        else if ((0xFF0000 & rgb) == 0x0)
        {
            hexString = vn.r("00", hexString);
        }
        this.hexLabel.setText(vn.r("0x", hexString));
        // Snaps the point to the cell's origin, a multiple of 11, and shows a 10 px square from
        // gridTexture.
        this.preview.setDrawable(new TextureRegionDrawable(new TextureRegion(this.gridTexture, x / 11 * 11, y / 11 * 11, 10, 10)));
    }

    @Override
    public final void dispose()
    {
        // All four resources must be non-null here.
        this.gridPixmap.dispose();
        this.swatchPixmap.dispose();
        this.gridTexture.dispose();
        this.swatchTexture.dispose();
    }

    static
    {
        // 6x6x6 color cube (RGBA8888) laid out as an 18x12 grid
        COLOR_GRID = new int[18][12];
    	for (int i = 0; i < 6; ++i) {
    		for (int j = 0; j < 6; ++j) {
    			for (int k = 0; k < 6; ++k) {
    				// Each level 0..5 times 51 spans 0..255, with alpha fixed at 255. For example,
    				// i=5, j=0, k=0 gives 0xFF0000FF.
    				final int n = (i * 51 << 24 | j * 51 << 16 | k * 51 << 8 | 255);
    				// Blue levels 0-2 fill columns 0..11 and levels 3-5 fill columns 6..11 (second
    				// index j+6). For example, i=2, j=4, k=4 lands at [8][10].
    				if (k < 3) {
    					ColorPicker.COLOR_GRID[k * 6 + i][j] = n;
    				}
    				else {
    					ColorPicker.COLOR_GRID[(k - 3) * 6 + i][j + 6] = n;
    				}
    			}
    		}
    	}
        PALETTE = new int[] { -132353, -330241, -528385, -1056769, -1389569, -1851137, -2311937, -2769921, -289432065, -508655873, -761365761, -963612417, -1215927041, -1434490369, -1520809217, -1905244929, -2090191105, 2121488895, 1430992127, -1843713, -2502401, -3027201 };
    }
}
