/*
 * Parses the server's work-list reply and hands the works to thumbnail loading.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.XmlReader;
import com.google.android.gms.internal.measurement.J1_2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class WorkListListener implements Net.HttpResponseListener {

	public WorkListListener(AvatarScreen screen) {
		this.screen = screen;
	}

	public final AvatarScreen screen;

	@Override
	public void cancelled() {
	}

	@Override
	public void failed(Throwable t) {
		// A failed list request is only logged, so the buttons keep their wait labels.
		Gdx.app.log("serverio", "error" + t.getMessage());
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		final ArrayList thumbnails = new ArrayList();
		final byte[] result = httpResponse.getResult();
		String xmlStr;
		try {
			xmlStr = new String(result, "UTF-8");
			XmlReader xml = new XmlReader();
			final XmlReader.Element root = xml.parse(xmlStr);
			final int childCount = root.getChildCount();
			// Root children whose names start with an underscore each describe one work in their
			// first child; a child named Counter carries paging data; other children are ignored.
			for (int i = 0; i < childCount; i++) {
				final XmlReader.Element child = root.getChild(i);
				if (child.getName().startsWith("_")) {
					final XmlReader.Element info = child.getChild(0);
					final String thumbnail_path = info.get("path");
					final String work_id = info.get("id");
					final String user_id = info.get("user_id");
					final String rank = info.get("rank");
					final String nrank = info.get("nrank");
					final WorkEntry we = new WorkEntry();
					we.id = work_id;
					we.path = thumbnail_path;
					// Works keep reply order, which fixes each one's thumbnail index and button.
					thumbnails.add(we);
				} else if (child.getName().equals("Counter")) {
					final String page = child.get("page");
					final String pages = child.get("pages");
					final String current = child.get("current");
					final String count = child.get("count");
					final String start = child.get("start");
					final String end = child.get("end");
					screen.pager = new J1_2(
							page, pages, 7 * 3, false);
					// With page 2 and pages 5 the label reads 2/5.
					final String pageNum = page + "/" + pages;
					// The label is the stage's, so it changes on the render thread.
					Gdx.app.postRunnable(() -> screen.pageLabel.setText(pageNum));
				}
			}
			// Loading starts on a separate thread with the work count, even when the list is
			// empty.
			Runnable r = new ThumbnailLoadStarter(this, thumbnails.size(), thumbnails);
			new Thread(r).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
