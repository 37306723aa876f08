/*
 * Applies one downloaded thumbnail on the render thread, where ThumbnailDownloadListener posts it.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public final class ThumbnailApplyRunnable implements Runnable {

	public final ThumbnailDownloadListener download;
	public final Pixmap pixmap;

	public ThumbnailApplyRunnable(ThumbnailDownloadListener download, Pixmap pixmap) {
		this.download = download;
		this.pixmap = pixmap;
	}

	@Override
	public void run() {
		final int index = download.index;
		// Thumbnails sit in a grid of 4 columns of 96 pixels: index 6 is row 1, column 2, drawn at
		// (192, 96).
		final int row = index / 4;
		final int column = index % 4;
		download.screen.background.draw(pixmap, column * 96, row * 96);
		// This runnable owns the pixmap and frees it once it is drawn into background.
		pixmap.dispose();
		final Widget image = new Image(
				(TextureRegion) download.screen.thumbnails.get(index));
		final Button button = (Button) download.screen.buttons.get(index);
		final WorkEntry work = (WorkEntry) download.entries.get(index);
		button.clearChildren();
		// The button's name becomes the work id, which rating requests read back.
		button.setName(work.id);
		image.setFillParent(true);
		button.addActor(image);
		Gdx.app.log("net", "end later" + index);
		Gdx.app.log("net", "end " + index);
	}
}
