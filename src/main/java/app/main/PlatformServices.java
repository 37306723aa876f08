package app.main;

import app.gif.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

/**
 * The services the starts (GameActivity, the desktop launcher) share through MainGame.platformServices:
 * drawing the composer's dialog text with the game's bitmap font, on the CPU, so that it works
 * on every backend.
 */
public final class PlatformServices {

    public PlatformServices() {
    }

    /**
     * Draws text in black, wrapped to width pixels, on a transparent width x height image and
     * writes it to file as a PNG. textSize is the line height in pixels.
     */
    public void renderText(String text, int width, int height, float textSize, FileHandle file) {
        BitmapFont font = Assets.defaultFont;
        BitmapFont.BitmapFontData data = font.getData();
        float scale = textSize / font.getLineHeight();
        GlyphLayout layout = new GlyphLayout(font, text, Color.BLACK, width / scale, Align.left, true);
        Pixmap[] pages = new Pixmap[data.imagePaths.length];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Pixmap(Gdx.files.getFileHandle(data.imagePaths[i], data.fontFile.type()));
        }
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        // Runs and glyph offsets are y-up from the top of the text; the image rows go down.
        for (GlyphLayout.GlyphRun run : layout.runs) {
            float x = run.x;
            for (int i = 0; i < run.glyphs.size; i++) {
                BitmapFont.Glyph glyph = run.glyphs.get(i);
                x += run.xAdvances.get(i);
                pixmap.drawPixmap(pages[glyph.page], glyph.srcX, glyph.srcY, glyph.width, glyph.height,
                        Math.round((x + glyph.xoffset) * scale), Math.round(-(run.y + glyph.yoffset + glyph.height) * scale),
                        Math.round(glyph.width * scale), Math.round(glyph.height * scale));
            }
        }
        // The font's glyphs are white: each pixel keeps its alpha and turns black.
        pixmap.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixmap.drawPixel(x, y, pixmap.getPixel(x, y) & 0xff);
            }
        }
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();
        for (Pixmap page : pages) {
            page.dispose();
        }
    }
}
