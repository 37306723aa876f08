/*
 * A layer that keeps texture regions rather than its own pixels. The constructor resolves each
 * part image from the atlas or, for null or ext paths, through the cache from local avatar/ext.
 * draw then stacks all regions in the same box.
 */
package app.avatar;

import app.core.AppContext;

import app.avatar2.AvatarPart;
import app.avatar2.PartImage;
import app.gif.TextureCache;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.File;
import java.util.ArrayList;

public final class RegionLayer extends AvatarLayer {
	// each part image is drawn from its own texture region
	public final ArrayList<TextureRegion> regions;
	
	
	public RegionLayer(AvatarPart part, TextureCache loader) {
		super(part);
		regions = new ArrayList<TextureRegion>();
		
		for(PartImage partImage : part.images) {
			final String file = partImage.filePath == null || partImage.filePath.lastIndexOf(".") < 0
					? partImage.filePath : partImage.filePath.substring(0, partImage.filePath.lastIndexOf("."));

			if(partImage.filePath==null || partImage.filePath.startsWith("ext")) {
				if(partImage.isAvailable())
					regions.add(loader.loadRegion(Gdx.files.local("avatar/ext" + File.separator + partImage.filePath)));
			}
			else {
				regions.add(AppContext.atlas.findRegion(file));
			}
		}
		
		// The minimum size follows the first region, or 48x48 when no image resolved.
		if(regions.size() > 0) {
			TextureRegion top = regions.get(0);
			setMinWidth(top.getRegionWidth());
			setMinHeight(top.getRegionHeight());
		} else {
			setMinWidth(48);
			setMinHeight(48);
		}
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		for(TextureRegion region : regions) {
			batch.draw(region, x, y, width, height);
		}
	}

	/**
	 * The layer creates no texture of its own; its regions come from the atlas or from the passed
	 * cache.
	 */
	@Override
	public void dispose() {
		// no resources needed
	}
}
