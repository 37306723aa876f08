package app.gif;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * One decoded GIF frame: the whole logical screen as an RGBA8888 pixmap and how long it shows, in
 * milliseconds.
 */
public final class GifFrame {
    public Pixmap pixmap;
    public int delay;
}
