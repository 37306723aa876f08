/*
 * Handles clicks from the color editor's buttons, with the fixed mode passed at construction
 * choosing the action. Mode 0 redoes and mode 1 undoes one EditStep from the editor's history
 * stack. Each flips the step's undone flag, writes its pixel colors into the buckets and then
 * syncs the cells. Mode 2 builds a color picker dialog: it paints a 216-color cube into one
 * texture and the palette2 swatches into another, then lays out the picker, preview, label and OK,
 * Cancel and More buttons. It adds the dialog to the screen's stage. Modes 3 to 7 and any other
 * mode each call highlight with a fixed code.
 */
package app.avatar3;

import app.callback.ColorCallback;
import app.colorpicker.ColorPicker;
import app.colorpicker.ConfirmClickListener;
import app.gif.EditStep;
import app.colorpicker.PickerClickListener;
import app.gif.EditItem;
import app.colorpicker.SwatchHighlighter;
import app.core.AppContext;
import app.main.ButtonActionListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.Stack;

public final class ColorPickerButtonListener extends ClickListener
{
    public final int mode;
    public final ColorPickerScreen screen;

    public ColorPickerButtonListener(ColorPickerScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        switch (mode) {
            case 0:
            {
                // re-apply the first undone step after the last applied one
                SwatchHighlighter editor = screen.editor;
                Stack steps = editor.history.edits;
                EditStep step = null;
                if (!steps.isEmpty())
                {
                    // Steps down over undone steps from the top, then one up, landing on the
                    // lowest undone step above the last applied one. For [A applied, B undone, C
                    // undone], i goes 2, 1, 0 and then becomes 1, so B is redone. With nothing
                    // undone, i ends at size and no step is taken.
                    int i = steps.size() - 1;
                    while (i >= 0 && ((EditStep) steps.get(i)).undone) i--;
                    i++;
                    if (i >= 0 && i < steps.size())
                    {
                        step = (EditStep) steps.get(i);
                        step.undone = false;
                    }
                }
                if (step != null)
                {
                    ArrayList<EditItem> changes = step.items;
                    int size = changes.size();
                    for (int j = 0; j < size; j++)
                    {
                        EditItem change = changes.get(j);
                        // Redo writes each pixel's new color. Undo below writes oldColor, in
                        // the same list order.
                        editor.buckets.setColor(change.col, change.row, Color.rgba8888(change.newColor));
                    }
                    // Cells are synced once, after every pixel of the step has been written.
                    editor.syncCells();
                }
                return;
            }

            case 1:
            {
                // revert the last applied step
                SwatchHighlighter editor = screen.editor;
                Stack steps = editor.history.edits;
                EditStep step = null;
                if (!steps.isEmpty())
                {
                    // Finds the topmost step that is still applied. If every step is already
                    // undone, i reaches -1 and nothing changes.
                    int i = steps.size() - 1;
                    while (i >= 0 && ((EditStep) steps.get(i)).undone) i--;
                    if (i >= 0)
                    {
                        step = (EditStep) steps.get(i);
                        step.undone = true;
                    }
                }
                if (step != null)
                {
                    ArrayList<EditItem> changes = step.items;
                    int size = changes.size();
                    for (int j = 0; j < size; j++)
                    {
                        EditItem change = changes.get(j);
                        editor.buckets.setColor(change.col, change.row, Color.rgba8888(change.oldColor));
                    }
                    editor.syncCells();
                }
                return;
            }

            case 2:

                Skin skin = AppContext.skin;
                // One callback instance is shared by the picker and the More button's listener
                // below.
                ColorCallback callback = new ColorCallback(10, screen);

                final ColorPicker p = new ColorPicker();
                p.dialog = new Window("Color", skin);
                p.listener = callback;
                p.hexLabel = new Label(AppContext.strings.get("Original Color"), skin);


                // Doubles up to the smallest power of two covering the 199x133 palette area: 1, 2,
                // …, 128 is still below 199, so txSize ends at 256.
                int txSize = 1;

                while (txSize < 199 || txSize < 133) txSize *= 2;

                p.cursorPixmap = new Pixmap(txSize, txSize, Pixmap.Format.RGBA8888);


                // 6x6x6 palette: one 66px block per blue level, three blocks per row
                for (int i = 0; i < 6; i++)
                {
                    for (int j = 0; j < 6; j++)
                    {
                        for (int k = 0; k < 6; k++)
                        {
                            // Each channel steps by 51, so the levels 0 to 5 map to 0, 51, …, 255.
                            // The packed int is RGBA8888 with alpha fixed at 0xff.
                            int r = i * 51;
                            int g = j * 51;
                            int b = k * 51;
                            int color = r << 24 | g << 16 | b << 8 | 0xff;


                            int cell_x;
                            int cell_y;

                            // Red selects the column and green the row inside a block, on an 11 px
                            // pitch. Blue selects the block, with blue levels 3 to 5 on a second
                            // row 66 px lower. For i=2, j=1, k=4 the cell is at (88, 77). The
                            // largest cell starts at (187, 121), so the cubes end at (197, 131),
                            // inside 199x133.
                            if (k < 3)
                            {
                                cell_x = (i * 11) + (k * 66);
                                cell_y = j * 11;
                            }
                            else
                            {
                                cell_x = (i * 11) + ((k - 3) * 66);
                                cell_y = (j * 11) + 66;
                            }

                            // This check only compares the computed color with ColorPicker.palette
                            // at the cell's 11 px grid position and logs any mismatch; drawing
                            // goes ahead either way. The palette must have at least 18 by 12
                            // entries, the largest indices being 187/11 and 121/11.
                            int block_x = cell_x / 11;
                            int block_y = cell_y / 11;

                            if (ColorPicker.palette[block_x][block_y] != color)
                                Gdx.app.log("color picker", "ue i=" +
                                    i +
                                    "j=" +
                                    j +
                                    "k=" + k);


                            p.cursorPixmap.setColor(r / 255f, g / 255f, b / 255f, 255 / 255f);
                            // A 10 px fill on an 11 px pitch leaves a 1 px gap between cells.
                            p.cursorPixmap.fillRectangle(cell_x, cell_y, 10, 10);
                        }
                    }
                }


                // The swatches form a near-square grid. For 20 colors, nx=5 and ny=4, giving a
                // 50x40 strip and txSize2 of 64. With no colors, the NaN division casts to 0 and
                // the pixmap stays 1x1.
                int nx = (int) Math.ceil(Math.sqrt(ColorPicker.palette2.length));
                int ny = (int) Math.ceil(ColorPicker.palette2.length / (float) nx);

                int stripW = nx * 10;
                int stripH = ny * 10;

                int txSize2 = 1;

                while (txSize2 < stripW || txSize2 < stripH) txSize2 *= 2;

                p.swatchPixmap = new Pixmap(txSize2, txSize2, Pixmap.Format.RGBA8888);


                for (int i = 0; i < ColorPicker.palette2.length; i++) {
                    int row = i / nx;
                    int col = i - (row * nx);
                    int c = ColorPicker.palette2[i];

                    // The shifts unpack an RGBA8888 int, and the masks keep the sign of the top
                    // byte from leaking into red.
                    p.swatchPixmap.setColor((c >> 24 & 0xff) / 255f, (c >> 16 & 0xff) / 255f, (c >> 8 & 0xff) / 255f, (c & 0xff) / 255f);
                    p.swatchPixmap.fillRectangle(col * 10, row * 10, 10, 10);
                }

                Gdx.app.log("colorpicker", "reload");


                int txSize3 = 1;

                while (txSize3 < 199 || txSize3 < 133) txSize3 *= 2;

                Gdx.app.log("color picker", "txSize=" + txSize3 + "w=199 h=133");

                // Any texture already held is disposed before it is replaced.
                if (p.paletteTexture != null) p.paletteTexture.dispose();
                p.paletteTexture = new Texture(txSize3, txSize3, Pixmap.Format.RGBA8888);
                // A null format means the pixmap's own format is used. The final false keeps the
                // texture from disposing cursorPixmap, which stays held by p.
                p.paletteTexture.load(new PixmapTextureData(p.cursorPixmap, null, false, false));
                p.entries = new ArrayList<>();


                int nx2 = (int) Math.ceil(Math.sqrt(ColorPicker.palette2.length));
                int ny2 = (int) Math.ceil(ColorPicker.palette2.length / (float) nx2);

                int stripW2 = nx2 * 10;
                int stripH2 = ny2 * 10;

                int txSize4 = 1;

                while (txSize4 < stripW2 || txSize4 < stripH2) txSize4 *= 2;

                if (p.hueTexture != null) p.hueTexture.dispose();
                p.hueTexture = new Texture(txSize4, txSize4, Pixmap.Format.RGBA8888);
                p.hueTexture.load(new PixmapTextureData(p.swatchPixmap, null, false, false));

                // nx2 is computed the same way as nx, so regions follow the row-major order of the
                // strip fill and entries.get(i) shows palette2[i].
                for (int i = 0; i < ColorPicker.palette2.length; i++) {
                    int row = i / nx2;
                    int col = i - (row * nx2);

                    TextureRegion tr = new TextureRegion(p.hueTexture, col * 10, row * 10, 10, 10);
                    p.entries.add(tr);
                }


                // Only the painted 199x133 corner of the 256x256 texture is shown, leaving out the
                // unused area.
                TextureRegion texgradient = new TextureRegion(p.paletteTexture, 0, 0, 199, 133);

                p.preview = new Image();
                // The top-left 10x10 cell is the i=j=k=0 cell, black, which matches the "0x000000"
                // label set just below.
                p.preview.setDrawable(new TextureRegionDrawable(new TextureRegion(p.paletteTexture, 0, 0, 10, 10)));

                p.hexLabel.setText("0x000000");
                p.hexLabel.setAlignment(Align.center);


                Image image = new Image(texgradient);
                image.setScaling(Scaling.stretch);


                Button content = new Button(skin);
                content.add(image).fill().expand().center().pad(10);

                image.addListener(new PickerClickListener(p, image, content, 0));

                Button buttonOK = new TextButton(AppContext.strings.get("OK"), skin);
                // OK and Cancel share one listener class and differ only in the mode argument, 0
                // or 1.
                buttonOK.addListener(new ConfirmClickListener(p, 0));

                Button buttonCancel = new TextButton(AppContext.strings.get("CANCEL"), skin);
                buttonCancel.addListener(new ConfirmClickListener(p, 1));


                Button buttonMore = new TextButton(AppContext.strings.get("MORE"), skin);
                buttonMore.addListener(new ButtonActionListener(2, p, callback));


                // colspan(5) matches the five cells of the next row: label, preview, OK, Cancel
                // and More.
                p.dialog.add(content).colspan(5).fill().expand().row();
                p.dialog.add(p.hexLabel).minSize(60, 40).pad(5).right();


                p.dialog.add(p.preview).minSize(50, 50).pad(5).right();
                p.dialog.add(buttonOK).minSize(90, 40).pad(5);
                p.dialog.add(buttonCancel).minSize(90, 40).pad(5);
                p.dialog.add(buttonMore).minSize(90, 40).pad(5);

                p.dialog.setSize(360, 270);
                p.dialog.setFillParent(true);
                p.showColor(0, 0);

                p.dialog.setName("colorpicker");
                // The screen's show() makes this stage the input processor, so once added here the
                // dialog receives input.
                screen.stage.addActor(p.dialog);

                return;

            // Modes map to highlight codes that are not in order: 3→1, 4→2, 5→4, 6→3, 7→5.
            case 3:
                screen.editor.highlight(1);
                return;

            case 4:
                screen.editor.highlight(2);
                return;

            case 5:
                screen.editor.highlight(4);
                return;
            case 6:
                screen.editor.highlight(3);
                return;
            case 7:
                screen.editor.highlight(5);
                return;
        }

        // Every case above returns, so this runs only for modes outside 0 to 7.
        screen.editor.highlight(6);
    }
}
