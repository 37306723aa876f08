package app.avatar3;

import java.util.ArrayList;

/**
 * Starts the thumbnail downloads of a listed page: the first of count entries, each download
 * then asks for the next.
 */
public final class ThumbnailLoadStarter implements Runnable {

	public final WorkListListener listener;
	public final int count;
	public final ArrayList entries;

	public ThumbnailLoadStarter(WorkListListener listener, int count, ArrayList entries) {
		this.listener = listener;
		this.count = count;
		this.entries = entries;
	}

	@Override
	public void run() {
		AvatarScreen.loadThumbnail(listener.screen, 0, count, entries);
	}
}
