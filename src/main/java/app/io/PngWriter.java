package app.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes an avatar image as avatar/yyyyMMddHHmmss.png in local storage, the name the avatar editor
 * gives its saves; used where the editor saves the picture alone, without its .mod file.
 */
public final class PngWriter {
    private PngWriter() {
    }

    public static void write(Pixmap pixmap) throws IOException {
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
        FileHandle file = Gdx.files.local("avatar" + File.separator + name + ".png");
        PixmapIO.PNG png = new PixmapIO.PNG();
        try (OutputStream out = file.write(false)) {
            png.setFlipY(false);
            png.write(out, pixmap);
        } finally {
            png.dispose();
        }
    }
}
