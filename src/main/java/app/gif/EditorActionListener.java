/*
 * Runs one editor command per click, chosen by the action code fixed at construction: picking a
 * drawing tool, exporting all frames as a GIF and showing a share dialog, adding or deleting a
 * frame, playing or stopping the animation, toggling the grid, opening a colour picker, and redo
 * or undo. The branches share the editor's frames list, frameLength, frameIndex and
 * canvas.modified. frames holds either frameLength pixmaps or one fewer, and the missing one is
 * the current frame that exists only on the canvas. Undo and redo walk canvas.brush.edits, whose
 * entries are flagged undone rather than removed.
 */
package app.gif;

import app.callback.ColorCallback;
import app.colorpicker.ColorPicker;
import app.colorpicker.ConfirmClickListener;
import app.colorpicker.PickerClickListener;
import app.main.ActionClickListener;
import app.main.FileActionListener;
import app.main.WindowActionListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.google.android.gms.internal.ads.vn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Stack;

/**
 * animEditor action listener
 */
public final class EditorActionListener extends ClickListener {

  /**
   * Selects the switch branch in clicked; any code without its own case falls to default and
   * selects tool 6.
   */
  public final int action;
  public final PixelEditorScreen editor;

  public EditorActionListener(PixelEditorScreen editor, int action) {
    this.action = action;
    this.editor = editor;
  }

  @Override
  public final void clicked(InputEvent event, float x, float y) {
    final PixelCanvas canvas;
    Stack<EditStep> edits;
    int j, s;
    EditStep edit = null;
    Iterator<EditItem> ip;

    // Although default is written before several cases, Java still matches every listed case
    // first, so default runs only for unlisted codes.
    switch (action) {
      case 9:
        editor.canvas.setTool(1);
        break;
      case 10:
        editor.canvas.setTool(2);
        break;
      case 11:
        editor.canvas.setTool(4);
        break;
      case 12:
        editor.canvas.setTool(3);
        break;
      case 13:
        editor.canvas.setTool(5);
        break;
      default:
        editor.canvas.setTool(6);
        break;
      case 2:

        // The current frame lives only on the canvas until it is stored, so frames then holds one
        // fewer pixmap than frameLength; copy it in so the export includes it.
        if (editor.frames.size() < editor.frameLength) {
          Pixmap frame = editor.canvas.copyPixmap();
          editor.frames.add(frame);
        } else if (editor.canvas.modified) {
          // The canvas shows a stored frame: its edits replace that frame so the export has them.
          editor.frames.set(editor.frameIndex, editor.canvas.copyPixmap()).dispose();
        }

        final FileHandle avatar;
        // The whole GIF is built in memory and written to the file in one call afterwards.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        final GifEncoder enc = new GifEncoder();

        // Resets every encoder field that a previous export could have left set, before the real
        // values below are applied.
        enc.transparentIndex = -1;
        enc.repeat = -1;
        enc.frameDelay = 0;
        enc.headerWritten = false;
        enc.usedColors = new boolean[256];
        enc.colorDepth = 7;
        enc.firstFrame = true;
        enc.sizeSet = false;

        // The delay is in hundredths of a second, for example 10 frames per second gives 100/10 =
        // 10; a rate of 0 keeps the delay at 0.
        if (editor.frameRate != 0) enc.frameDelay = (int) (100f / editor.frameRate);

        // A repeat value of 0 passes the repeat >= 0 test below, so the first frame writes the
        // loop extension.
        enc.repeat = 0;
        enc.transparentIndex = 0;

        enc.output = os;

        boolean headerOk = false;
        try {
          // Writes the six signature bytes one char at a time; if this throws, headerWritten stays
          // false, and every frame and the trailer are then skipped.
          for (j = 0; j < "GIF89a".length(); j++) {
            enc.output.write((byte) "GIF89a".charAt(j));
          }
          headerOk = true;
        } catch (IOException e0) { /* header could not be written */ }
        enc.headerWritten = headerOk;
        for (Pixmap frame : editor.frames) {
          // Null frames are passed over without affecting the firstFrame sequence.
          if (frame == null || !enc.headerWritten) continue;
          try {
            // Only the first written frame sets the size, so every later frame is described with
            // that width and height; a zero dimension falls back to 320 or 240.
            if (!enc.sizeSet) {
              // use first frame's size
              int w = frame.getWidth();
              int h = frame.getHeight();
              if (!enc.headerWritten || enc.firstFrame) {
                enc.width = w;
                enc.height = h;
                if (w < 1) enc.width = 320;
                if (h < 1) enc.height = 240;
                enc.sizeSet = true;
              }
            }
            enc.currentFrame = frame;
            // Each frame gets its own colour table and index mapping, built from currentFrame
            // before anything for that frame is written.
            enc.buildColorTable();
            enc.mapPixels();

            // Only the first frame writes the logical screen descriptor and global colour table;
            // later frames carry a local table instead.
            if (enc.firstFrame) {
              // logical screen size
              enc.writeShort(enc.width);
              enc.writeShort(enc.height);
              // packed fields
              enc.output.write(enc.colorDepth | 0xf0); // global color table flag = 1 (gct used)
              // background color index
              enc.output.write(0);
              // pixel aspect ratio - assume 1:1
              enc.output.write(0);
              // write global color table
              enc.writeColorTable();

              if (enc.repeat >= 0) {
                // use NS app extension to indicate reps
                enc.writeLoopExtension();
              }
            }

            // The graphic control block has to precede each image descriptor.
            enc.writeGraphicControl();
            // image descriptor
            enc.output.write(44);
            // write top/left as 0
            enc.writeShort(0);
            enc.writeShort(0);
            enc.writeShort(enc.width); // image size
            enc.writeShort(enc.height);
            if (enc.firstFrame) {
              // no LCT - GCT is used for first (or only) frame
              enc.output.write(0);
            } else {
              // specify normal LCT
              enc.output.write(enc.colorDepth | 0x80);
            }
            if (!enc.firstFrame) {
              enc.writeColorTable();
            }
            enc.encodePixels();

            // Clearing this makes every following frame take the local-table path.
            enc.firstFrame = false;
          } catch (IOException e1) { /* write errors are silently ignored */ }
        }
        // Ends the stream with the trailer byte, then drops the encoder's buffers and restores
        // firstFrame.
        if (enc.headerWritten) {
          // gif trailer
          enc.headerWritten = false;
          try {
            enc.output.write(0x3b);
            enc.output.flush();
          } catch (IOException e2) { /* trailer errors are ignored */ }
          enc.pixelCount = 0;
          enc.output = null;
          enc.currentFrame = null;
          enc.indexBuffer = null;
          enc.colorTable = null;
          enc.hashTable = null;
          enc.firstFrame = true;
        }

        final byte[] rawImgData = os.toByteArray();

        Skin skin = Assets.skin;

        // The name is a 14-digit timestamp at second resolution, and writeBytes with false
        // replaces any file that has the same name.
        final String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        avatar = Gdx.files.local("avatar" + File.separator + filename + ".gif");
        avatar.writeBytes(rawImgData, false);

        // The canvas content is now stored in frames, so the add-frame branch will not store it
        // again unless it is edited.
        editor.canvas.modified = false;

        Window sharedlg = new Window(Assets.strings.get("Next"), skin);
        String text = Assets.strings.get("LABEL_AFTER_SAVE1");
        text = vn.l(text, avatar.file().getAbsolutePath(), Assets.strings.get("LABEL_AFTER_SAVE2"));
        Label message = new Label(text, skin);
        message.setWrap(true);

        TextButton shareButton = new TextButton(Assets.strings.get("Share"), skin);
        // The share button gets the saved file with action 1, the like button action 24, and the
        // later button action 11 on this dialog.
        shareButton.addListener(new FileActionListener(avatar, 1));

        TextButton likeButton = new TextButton(Assets.strings.get("Like it"), skin);
        likeButton.addListener(new ActionClickListener(24));

        TextButton laterButton = new TextButton(Assets.strings.get("Later"), skin);
        laterButton.addListener(new WindowActionListener(sharedlg, 11));

        sharedlg.add(message).fillX().expandX().row();
        Table buttons = new Table();
        buttons.add(shareButton).size(90f, 35f).pad(10f);
        buttons.add(likeButton).size(90f, 35f).pad(10f);
        buttons.add(laterButton).size(90f, 35f).pad(10f);
        sharedlg.add(buttons).fillX().expandX().row();

        // Sizes the dialog to 60% of the stage and places it with a 20% margin, for example
        // 480x288 at (160,96) on an 800x480 stage.
        float diagW = editor.stage.getWidth() * 0.6f;
        float diagX = editor.stage.getWidth() * 0.2f;
        float diagH = editor.stage.getHeight() * 0.6f;
        float diagY = editor.stage.getHeight() * 0.2f;
        sharedlg.setBounds(diagX, diagY, diagW, diagH);
        editor.stage.addActor(sharedlg);
        return;
      case 3:
        // frameCount caps the number of frames; the click does nothing once the cap is reached.
        if (editor.frameLength >= editor.frameCount) {
          return;
        }
        // The canvas is stored as a new frame when it is not stored yet, else its edits replace
        // the stored frame it shows.
        Pixmap frame = editor.canvas.copyPixmap();
        if (editor.frames.size() < editor.frameLength) {
          editor.frames.add(frame);
        } else if (editor.canvas.modified) {
          editor.frames.set(editor.frameIndex, frame).dispose();
        } else {
          frame.dispose();
        }
        // The frame being left is marked green, and the new current frame red.
        editor.frameTable.findActor("frame_" + editor.frameIndex).setColor(Color.GREEN);
        // The new frame's index is the old count: with 2 frames, frameIndex becomes 2 and
        // frameLength 3, and the new frame again lives only on the canvas.
        editor.frameIndex = editor.frameLength++;
        editor.frameTable.findActor("frame_" + editor.frameIndex).setColor(Color.RED);
        break;
      case 4:
        // Keeps at least one frame.
        if (editor.frameLength <= 1) {
          return;
        }
        // Stores an unstored current frame first, so that frameIndex is a valid list index. For
        // example, with frameLength 3, two stored frames and frameIndex 2, the canvas becomes
        // element 2 and is then removed.
        if (editor.frames.size() < editor.frameLength) {
          editor.frames.add(editor.canvas.copyPixmap());
        }
        frame = editor.frames.remove(editor.frameIndex);
        frame.dispose();
        editor.frameLength--;
        // The old last slot is now past the end and is greyed out.
        editor.frameTable.findActor("frame_" + editor.frameLength).setColor(Color.LIGHT_GRAY);
        // Deleting the last frame moves the selection back one. With three frames and frameIndex
        // 2, frameLength becomes 2 and frameIndex 1.
        if (editor.frameIndex == editor.frameLength) {
          editor.frameIndex--;
          editor.frameTable.findActor("frame_" + editor.frameIndex).setColor(Color.RED);
        }
        canvas = editor.canvas;
        // Copies the frame that is now current onto the canvas and pushes it to the "pixboard"
        // texture region.
        Pixmap master = editor.frames.get(editor.frameIndex);
        canvas.pixmap.drawPixmap(master, 0, 0);
        canvas.textureCache.updateRegion("pixboard", canvas.pixmap);
        break;
      case 5:
        Gdx.app.log("play", "frames.size()=" + editor.frames.size() + " frameLength=" + editor.frameLength);
        PixelEditorScreen.buildAnimation(editor);
        break;
      case 6:
        editor.canvas.stopAnimation();
        break;
      case 7:
        Color col = editor.gridImage.getColor();
        // Toggles the grid overlay between fully visible and fully hidden using only its alpha.
        col.a = col.a == 0 ? 1f : 0f;
        editor.gridImage.setColor(col);
        break;
      case 8:
        skin = Assets.skin;
        Window window = new Window("Color", skin);
        ColorCallback callback = new ColorCallback(12, editor);
        ColorPicker picker = new ColorPicker();

        picker.dialog = window;
        picker.listener = callback;
        picker.hexLabel = new Label(Assets.strings.get("Original Color"), skin);

        // Smallest power of two covering 199x133, which gives 256.
        int txSize = 1;
        while (txSize < 199 || txSize < 133) {
          txSize <<= 1;
        }
        // grid pitch of the palette swatches
        int size = 11;
        picker.cursorPixmap = new Pixmap(txSize, txSize, Pixmap.Format.RGBA8888);
        for (int i = 0; i < 6; i++) {
          for (int j1 = 0; j1 < 6; j1++) {
            for (int k = 0; k < 6; k++) {
              // iterate through colors from 1 color to another in RGB and display them linearly

              int red = i * 0x33;
              int gre = j1 * 0x33;
              int blu = k * 0x33;
              // Packs the colour as RGBA8888 so it can be compared with the ints in
              // ColorPicker.palette.
              int palCol = (red << 24 | gre << 16 | blu << 8 | 0xff);

              int displayX;
              int displayY;

              // blue levels 0..2 fill the upper row of blocks, 3..5 the lower row
              if (k < 3) {
                displayX = i * size + k * size * 6;
                displayY = j1 * size;
              } else {
                displayX = i * size + (k - 3) * size * 6;
                displayY = j1 * size + size * 6;
              }
              // Compares the drawn layout against the palette table at cell (displayX/11,
              // displayY/11) and only logs any mismatch.
              if (ColorPicker.palette[displayX / size][displayY / size] != palCol) {
                Gdx.app.log("color picker", "ue i=" + i + "j=" + j1 + "k=" + k);
              }
              picker.cursorPixmap.setColor(red / 255f, gre / 255f, blu / 255f, 1f);
              picker.cursorPixmap.fillRectangle(displayX, displayY, 10, 10);
            }
          }
        }
        txSize = 1;
        int mul = 10;
        int sz = ColorPicker.palette2.length;
        // Lays palette2 out in a near-square grid; for 20 entries that is 5 columns and 4 rows,
        // 50x40 px, which fits a 64 px texture.
        int columns = (int) Math.ceil(Math.sqrt(sz));
        int rows = (int) Math.ceil(sz / (float) columns);
        int pxWidth = columns * mul;
        int pxHeight = rows * mul;
        while (txSize < pxWidth || txSize < pxHeight) {
          txSize <<= 1;
        }
        picker.swatchPixmap = new Pixmap(txSize, txSize, Pixmap.Format.RGBA8888);
        int palCol;
        for (int index = 0; index < ColorPicker.palette2.length; index++) {
          int x0 = index % columns;
          int y0 = index / columns;
          palCol = ColorPicker.palette2[index];
          picker.swatchPixmap.setColor((palCol >> 24 & 0xff) / 255f, (palCol >> 16 & 0xff) / 255f, (palCol >> 8 & 0xff) / 255f, (palCol & 0xff) / 255f);
          picker.swatchPixmap.fillRectangle(x0 * mul, y0 * mul, mul, mul);
        }

        Gdx.app.log("colorpicker", "reload");

        txSize = 1;
        while (txSize < 199 || txSize < 133) {
          txSize <<= 1;
        }
        Gdx.app.log("color picker", "txSize=" + txSize + "w=199 h=133");
        // Disposes any earlier texture before replacing it.
        if (picker.paletteTexture != null) picker.paletteTexture.dispose();
        picker.paletteTexture = new Texture(txSize, txSize, Pixmap.Format.RGBA8888);
        // Uploads the cube pixmap into the texture.
        picker.paletteTexture.load(new PixmapTextureData(picker.cursorPixmap, null, false, false));

        // create swatch texture and one region per palette color
        picker.entries = new ArrayList<TextureRegion>();

        mul = 10;
        sz = ColorPicker.palette2.length;
        columns = (int) Math.ceil(Math.sqrt(sz));
        rows = (int) Math.ceil(sz / (float) columns);
        pxWidth = columns * mul;
        pxHeight = rows * mul;

        txSize = 1;
        while (txSize < pxWidth || txSize < pxHeight) {
          txSize <<= 1;
        }
        if (picker.hueTexture != null) picker.hueTexture.dispose();
        picker.hueTexture = new Texture(txSize, txSize, Pixmap.Format.RGBA8888);
        picker.hueTexture.load(new PixmapTextureData(picker.swatchPixmap, null, false, false));

        // Each entry region covers the same 10x10 cell that the swatch loop filled for that index.
        for (int index = 0; index < ColorPicker.palette2.length; index++) {
          int x1 = index % columns;
          int y1 = index / columns;
          picker.entries.add(new TextureRegion(picker.hueTexture, x1 * mul, y1 * mul, mul, mul));
        }

        // A 199x133 region spans the 198x132 px the two rows of three blocks occupy.
        TextureRegion palRegion = new TextureRegion(picker.paletteTexture, 0, 0, 199, 133);

        picker.preview = new Image();
        // The preview starts on the top-left swatch, which is black (all channels 0), matching the
        // "0x000000" label.
        picker.preview.setDrawable(new TextureRegionDrawable(new TextureRegion(picker.paletteTexture, 0, 0, 10, 10)));
        picker.hexLabel.setText("0x000000");
        picker.hexLabel.setAlignment(Align.center);

        Image palImage = new Image(palRegion);
        palImage.setScaling(Scaling.stretch);
        Button palButton = new Button(skin);
        palButton.add(palImage).fill().expand().center().pad(10f);

        palImage.addListener(new PickerClickListener(picker, palImage, palButton, 2));
        Button okButton = new TextButton(Assets.strings.get("OK"), skin);
        okButton.addListener(new ConfirmClickListener(picker, 0));
        Button cancelButton = new TextButton(Assets.strings.get("Cancel"), skin);
        cancelButton.addListener(new ConfirmClickListener(picker, 1));

        picker.dialog.add(palButton).colspan(4).fill().expand().row();
        picker.dialog.add(picker.hexLabel).minSize(60f, 40f).pad(5f).right();
        picker.dialog.add(picker.preview).minSize(50f, 50f).pad(5f).right();
        picker.dialog.add(okButton).minSize(90f, 40f).pad(5f);
        picker.dialog.add(cancelButton).minSize(90f, 40f).pad(5f);
        picker.dialog.setSize(360, 270);
        picker.dialog.setFillParent(true);
        picker.showColor(0, 0);
        picker.dialog.setName("colorpicker");
        editor.stage.addActor(picker.dialog);
        break;
      case 0:
        // reapply the oldest undone edit
        canvas = editor.canvas;
        edits = canvas.brush.edits;
        // For example, with edits [A, B undone, C undone], the scan stops at A (j=0), the
        // increment gives 1 and B is redone. If no edit is undone, j becomes the size and nothing
        // is reapplied. If all are undone, j becomes 0.
        s = 0;
        if (!edits.isEmpty()) {
          s = edits.size();
          for (j = s - 1; j >= 0; j--) {
            if (!edits.get(j).undone) break;
          }
          j++;
          if (j >= 0 && j < edits.size()) {
            edit = edits.get(j);
            edit.undone = false;
            canvas.brush.logEdits();
          } else {
            canvas.brush.logEdits();
          }
        } else {
          canvas.brush.logEdits();
        }
        if (edit != null) {
          ip = edit.items.iterator();
          while (ip.hasNext()) {
            EditItem p = ip.next();
            // Redo paints each item's new colour; undo below paints its old colour at the same
            // cell.
            int color = Color.rgba8888(p.newColor);
            canvas.pixmap.drawPixel(p.col, p.row, color);
          }
          // The texture must be refreshed, or the pixmap change stays invisible; modified also
          // tells frame storage that the canvas differs.
          canvas.textureCache.updateRegion("pixboard", canvas.pixmap);
          canvas.modified = true;
        }
        break;
      case 1:
        // revert the latest edit that is not undone yet
        canvas = editor.canvas;
        edits = canvas.brush.edits;
        if (!edits.isEmpty()) {
          s = edits.size();
          // Scans down from the top for the newest edit still applied; j is -1 when every edit is
          // already undone, so nothing changes.
          for (j = s - 1; j >= 0; j--) {
            if (!edits.get(j).undone) break;
          }
          if (j >= 0) {
            edit = edits.get(j);
            edit.undone = true;
            canvas.brush.logEdits();
          } else {
            canvas.brush.logEdits();
          }
        } else {
          canvas.brush.logEdits();
        }
        if (edit != null) {
          ip = edit.items.iterator();
          while (ip.hasNext()) {
            EditItem p = ip.next();
            int color = Color.rgba8888(p.oldColor);
            canvas.pixmap.drawPixel(p.col, p.row, color);
          }
          canvas.textureCache.updateRegion("pixboard", canvas.pixmap);
          canvas.modified = true;
        }
        break;
    }
  }

}
