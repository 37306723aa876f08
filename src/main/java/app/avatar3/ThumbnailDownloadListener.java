/*
 * Handles one thumbnail response and keeps the sequential download chain going, carrying its
 * index, the total and the entry list to the next request.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayList;

public final class ThumbnailDownloadListener implements Net.HttpResponseListener {

	public final ArrayList entries;
	public final int index;
	public final int total;
	public final AvatarScreen screen;

	public ThumbnailDownloadListener(AvatarScreen screen, int index, int total,
			ArrayList works) {
		this.screen = screen;
		this.index = index;
		this.total = total;
		this.entries = works;
	}

	/**
	 * A cancelled request starts no further download, so the chain stops here.
	 */
	@Override
	public void cancelled() {
	}

	@Override
	public void failed(Throwable t) {
		// The thumbnail stays unloaded; the next download starts all the same.
		AvatarScreen.loadThumbnail(screen, index + 1, total, entries);
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		final byte[] result = httpResponse.getResult();
		// The image is decoded on the network thread, and the next download starts before the
		// drawing goes to the render thread, so fetching and applying overlap.
		final Pixmap pixmap = new Pixmap(result, 0, result.length);
		AvatarScreen.loadThumbnail(screen, index + 1, total, entries);
		Gdx.app.postRunnable(new ThumbnailApplyRunnable(this, pixmap));
	}
}
