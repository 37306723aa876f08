package app.gif;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.Collection;
import java.util.HashMap;

public final class TextureCache implements Disposable {
    public final HashMap textures = new HashMap<>();
    public final HashMap regions = new HashMap<>();

    /**
     * Loads a file as a TextureRegion.
     */
    public final TextureRegion loadRegion(FileHandle file) {
        TextureRegion region;
        if (!regions.containsKey(file.path())) {
            Pixmap txbmp = new Pixmap(file);
            final int w = txbmp.getWidth();
            final int h = txbmp.getHeight();

            // Round the larger side up to a power of two; one less, so that a power of two is kept
            int max = Math.max(w, h) - 1;
            int pow = 0;
            while (max != 0) {
                max /= 2;
                pow++;
            }

            int cap = 1;
            for (int a = 0; a < pow; ++a) {
                cap *= 2;
            }

            // Cap the texture at 1024 by scaling the image down
            int div = 1;
            if (cap > 1024) {
                div = cap / 1024;
                cap = 1024;
            }

            final Pixmap bmp = new Pixmap(cap, cap, Pixmap.Format.RGBA8888);
            bmp.drawPixmap(txbmp, 0, 0, txbmp.getWidth(), txbmp.getHeight(), 0, 0, w / div, h / div);
            txbmp.dispose();

            final Texture tx = new Texture(bmp);
            region = new TextureRegion(tx, 0, 0, w / div, h / div);

            this.textures.put(file.path(), tx);
            regions.put(file.path(), region);
            bmp.dispose();
        }
        return (TextureRegion) regions.get(file.path());
    }

    /**
     * Loads a Pixmap as a TextureRegion.
     */
    public final TextureRegion addRegion(String name, Pixmap txbmp) {
        TextureRegion region;
        if (!regions.containsKey(name)) {
            final int w = txbmp.getWidth();
            final int h = txbmp.getHeight();

            // Round the larger side up to a power of two; one less, so that a power of two is kept
            int max = Math.max(w, h) - 1;
            int pow = 0;
            while (max != 0) {
                max /= 2;
                pow++;
            }

            int cap = 1;
            for (int a = 0; a < pow; ++a) {
                cap *= 2;
            }

            final Pixmap bmp = new Pixmap(cap, cap, Pixmap.Format.RGBA8888);
            bmp.drawPixmap(txbmp, 0, 0);
            Gdx.app.log("memory", "bmp ok");
            final Texture tx = new Texture(bmp);
            Gdx.app.log("memory", "tx ok");
            region = new TextureRegion(tx, 0, 0, w, h);

            this.textures.put(name, tx);
            regions.put(name, region);
            bmp.dispose();
        }
        return (TextureRegion) regions.get(name);
    }

    /**
     * Redraws the cached texture for the given name with a pixmap.
     */
    public final void updateRegion(String name, Pixmap txbmp) {
        if (!this.regions.containsKey(name)) {
            return;
        }

        final Texture tx = (Texture) this.textures.get(name);
        tx.draw(txbmp, 0, 0);
    }

    @Override
    public final void dispose() {
        for (Texture tex : (Collection<Texture>) textures.values()) {
            tex.dispose();
        }
        textures.clear();
        this.regions.clear();
    }
}
