package app.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The Android services GameActivity shares through MainGame.sharedData: drawing the composer's
 * dialog text with the system fonts, which cover every script a player may type.
 */
public final class PlatformServices {

    public PlatformServices() {
    }

    /**
     * Draws text in black, wrapped to width pixels, on a transparent width x height image and
     * writes it to file as a PNG.
     */
    public void renderText(String text, int width, int height, float textSize, FileHandle file) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        layout.draw(new Canvas(bitmap));
        try (OutputStream out = file.write(false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new GdxRuntimeException("Cannot write " + file.path(), e);
        }
        bitmap.recycle();
    }
}
