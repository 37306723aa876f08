/*
 * Builds a window with red, green and blue vertical gradient columns, each with a draggable
 * triangle handle, plus a color swatch, a hex label, and OK and Cancel buttons. The red, green and
 * blue fields hold channel values from 0 to 1. The shared SliderDragListener writes them while a
 * handle moves and then calls updatePreview, which paints the swatch and rewrites the label. OK
 * passes the window and callback to ButtonActionListener id 1; Cancel uses ActionClickListener id
 * 0, which removes the window.
 */
package app.colorpicker;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.core.AppContext;
import app.main.ButtonActionListener;

public final class ColorPickerWindow extends Window {

    public float red = 1.f, green = 1.f, blue = 1.f;
    public final Image redSlide;
    public final Image greenSlide;
    public final Image preview;
    public final Label hexLabel;
    /**
     * Only the red gradient is kept, yet the drag listener takes its y and height as the range for
     * all three handles, so the three columns must stay laid out alike.
     */
    public Table gradientTable = null;

    public ColorPickerWindow(TextureAtlas atlas, Skin skin, ColorChangeListener callback) {
        super("Color", skin);

        TextureAtlas.AtlasRegion bgRegion = atlas.findRegion("pixel");
        TextureAtlas.AtlasRegion triangleRegion = atlas.findRegion("triangle");

        Table redRoot = new Table();

        SliderDragListener sliderDrag = new SliderDragListener(this);

        sliderDrag.setTapSquareSize(1.0f); // Tiny tap square so a drag starts at once

        Table rGradientTable = new Table();
        // Adds 255 bars from top to bottom, with row i colored (255 - i) / 255. The top bar is 1.0
        // and the bottom bar is 1/255, about 0.004, so the bright end lies where a handle gives 1.
        for (int i = 0; i < 255; i++) {
            Image colorBar = new Image(bgRegion);
            colorBar.setColor((255 - i) / 255f, 0, 0, 1);
            rGradientTable.add(colorBar).expand().fill().row();
        }
        gradientTable = rGradientTable;
        redSlide = new Image(triangleRegion);
        redSlide.setName("red");
        redSlide.addListener(sliderDrag);
        redSlide.setColor(1, 0, 0, 1);
        // All handles and gradients sit in one row, with the same size and padding on each pair,
        // so the three gradients share one top and height.
        redRoot.add(redSlide).size(25,25).pad(5).padRight(0).top();
        redRoot.add(rGradientTable).expand().fill().pad(10).padLeft(0);

        Table gGradientPanel = new Table();
        for (int i = 0; i < 255; i++) {
            Image colorBar = new Image(bgRegion);
            colorBar.setColor(0, (255 - i) / 255f, 0, 1);
            gGradientPanel.add(colorBar).expand().fill().row();
        }

        greenSlide = new Image(triangleRegion);
        greenSlide.setName("green");
        greenSlide.addListener(sliderDrag);
        greenSlide.setColor(0, 1, 0, 1);
        redRoot.add(greenSlide).size(25,25).pad(5).padRight(0).top();
        redRoot.add(gGradientPanel).expand().fill().pad(10).padLeft(0);


        Table bGradientPanel = new Table();
        for (int i = 0; i < 255; i++) {
            Image colorBar = new Image(bgRegion);
            colorBar.setColor(0, 0, (255 - i) / 255f, 1);
            colorBar.setWidth(60);
            bGradientPanel.add(colorBar).expand().fill().row();
        }

        Image blueSlide = new Image(triangleRegion);
        blueSlide.setName("blue");
        blueSlide.addListener(sliderDrag);
        blueSlide.setColor(0, 0, 1, 1);
        redRoot.add(blueSlide).size(25,25).pad(5).padRight(0).top();
        redRoot.add(bGradientPanel).expand().fill().pad(10).padLeft(0);



        add(redRoot).size(250, 150).left().row();

        Table bottomPanel = new Table();
        hexLabel = new Label("0xFFFFFF", skin);
        hexLabel.setFontScale(1.2f);

        preview = new Image(bgRegion);
        preview.setColor(1,1,1,1);



        Table previewTable = new Table();
        previewTable.add(preview).size(80, 60).pad(10).padBottom(0).row();
        previewTable.add(hexLabel).size(80, 30).pad(10).padTop(0);

        bottomPanel.add(previewTable).expandX().fillX();

        Table btpanel = new Table();

        TextButton btnOk = new TextButton(AppContext.strings.get("OK"), skin);
        btnOk.addListener(new ButtonActionListener(1, this, callback));
        TextButton btnCancel = new TextButton(AppContext.strings.get("CANCEL"), skin);
        btnCancel.addListener(new ActionClickListener(this, callback));

        btpanel.add(btnOk).size(80, 30).pad(5).row();
        btpanel.add(btnCancel).size(80, 30).pad(5);

        bottomPanel.add(btpanel).expandX().fillX();

        add(bottomPanel).fillX().expandX().pad(10);

        // Window at 50,50, sized 270 by 300, set before the handles are placed from the gradient's
        // geometry.
        setBounds(50, 50, 270, 300);

        // Place each slider at the top of its gradient
        // Top of the gradient minus half the handle height. This equals maxy in
        // SliderDragListener, which matches the initial channel value of 1.
        float cursorY = gradientTable.getY() + gradientTable.getHeight();
        redSlide.setY(cursorY - (redSlide.getHeight() / 2));
        greenSlide.setY(cursorY - (greenSlide.getHeight() / 2));
        blueSlide.setY(cursorY - (blueSlide.getHeight() / 2));

        // Brings the swatch and label in line with the starting white, 1 for each channel.
        updatePreview();
    }

    /**
     * Sets the swatch to the current channels as an opaque color and writes 0x followed by two hex
     * digits per channel, red first.
     */
    public void updatePreview() {

        float r = red;
        float g = green;
        float b = blue;

        preview.setColor(r,g,b, 1.0f);


        String rhex = toHex(r);
        String ghex = toHex(g);
        String bhex = toHex(b);

        String finalCode = "0x" + rhex + ghex + bhex;
        hexLabel.setText(finalCode);
    }

    public static String toHex(float t) {
        // Scales 0..1 to 0..255 and truncates: 0.5 gives 127, shown as 7F; 1 gives FF; 0.02 gives
        // 5, which is padded to 05.
        int i = (int) (t * 255);
        String s = Integer.toHexString(i).toUpperCase();
        return s.length() < 2 ? "0" + s : s;
    }
}
