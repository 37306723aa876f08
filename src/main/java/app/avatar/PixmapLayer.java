/*
 * A layer backed by its own pixmap, texture and region, which AvatarDrawable.rebuild fills and
 * createCanvas reads; tint recolours pixels before they are copied in, and dispose frees the
 * pixmap and texture.
 */
package app.avatar;

import app.avatar2.AvatarPart;
import app.avatar2.PartImage;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PixmapLayer extends AvatarLayer {
	public Pixmap pixmap;
	public Texture texture;
	public TextureRegion region;
	public AvatarPart source;
	
	public PixmapLayer(AvatarPart part) {
		super(part);
	}
	
	// recolours every non-empty pixel of the region with the image's colour
	public static void tint(PartImage part, Pixmap handle, TextureRegion region) {
		// A colour of 0 leaves the pixels untouched; masking with 0xFF drops the sign extension,
		// so 0x80FF0000 gives 128, 255, 0 and 0.
		if(part.color != 0) {
			int rx = region.getRegionX();
			int ry = region.getRegionY();
			int rw = region.getRegionWidth();
			int rh = region.getRegionHeight();
			final int a = (part.color >> 24) & 0xFF;
			final int r = (part.color >> 16) & 0xFF;
			final int g = (part.color >> 8) & 0xFF;
			final int b = (part.color) & 0xFF;
			for(int i=0;i<rw;i++) {
				for(int j=0;j<rh;j++) {
					// A pixel reading 0 counts as empty; any other pixel gets the one flat colour,
					// so its shading is lost.
					if(handle.getPixel(rx + i, ry + j)!=0) {
						handle.setColor(a / 255f, r / 255f, g / 255f, b / 255f);
						handle.drawPixel(rx + i, ry + j);
					}
				}
			}
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		batch.draw(region, x, y, width, height);
	}

	@Override
	public void dispose() {
		pixmap.dispose();
		texture.dispose();
	}
}
