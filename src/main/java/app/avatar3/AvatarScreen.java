/*
 * Shows a paged grid of works fetched from the avatar server and holds the widgets and state that
 * the network listeners fill in. loadPage puts a wait label on the first twelve buttons and
 * requests the work list for workInfo's filter, rank and order. WorkListListener parses the reply,
 * sets pager and pageLabel, and starts thumbnail loading on its own thread. loadThumbnail then
 * fetches thumbnails in index order, and ThumbnailApplyRunnable puts each one into background and
 * onto the button with the same index, on the render thread.
 */
package app.avatar3;

import app.work.WorkInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.google.android.gms.internal.ads.vn;
import com.google.android.gms.internal.measurement.J1_2;

import java.util.ArrayList;

public final class AvatarScreen implements Screen {

	public J1_2 pager;
	public Label pageLabel;
	public ScalingViewport viewport;
	public Texture background;
	public Stage stage;
	public Table headerTable;
	public Table contentTable;
	public Table footerTable;
	public Skin skin;
	public WorkInfo workInfo;
	public ArrayList thumbnails;
	public ArrayList buttons;

	// Downloads the thumbnails one after another; each response requests the next one.
	public static void loadThumbnail(AvatarScreen screen, int index, int total, ArrayList entries) {
		Gdx.app.log("net", "coounter=" + total + " j=" + index);
		// The chain ends when index reaches total: for a chain started at 0 with total 3, the
		// calls for 0, 1 and 2 send requests and the call for 3 returns at once.
		if (index == total) {
			return;
		}
		WorkEntry entry = (WorkEntry) entries.get(index);
		final ThumbnailDownloadListener listener = new ThumbnailDownloadListener(
				screen, index,
				total, entries);
		final String url = vn.r("http://server.example/app/avatarserver/", entry.path);
		final Net.HttpRequest request = new Net.HttpRequest("GET");
		request.setUrl(url);
		Gdx.net.sendHttpRequest(request, listener);
	}

	public final void loadPage(int page) {
		// Assumes buttons holds at least twelve entries; each loses its old content and shows a
		// centered wait label until ThumbnailApplyRunnable replaces it.
		for (int i = 0; i < 12; i++) {
			final Button button = (Button) buttons.get(i);
			button.clearChildren();
			final Label wait = new Label("wait...", skin);
			wait.setAlignment(Align.center);
			wait.setFillParent(true);
			button.add(wait).fill().expand();
		}
		final String userid = workInfo.filter;
		final String category = workInfo.rank;
		final String group = workInfo.order;
		final WorkListListener listener = new WorkListListener(this);
		final Net.HttpRequest request = new Net.HttpRequest("GET");
		final String base = new StringBuilder("http://server.example/app/avatarserver/works/getallworks/")
				.append(userid).append("/").append(category).append("/").append(group).append("/").toString();
		// Page 0 asks for the default page: with filter u, rank r and order o, the URL ends in
		// getallworks/u/r/o/.xml, while page 2 gives getallworks/u/r/o/page:2.xml.
		if (page != 0) {
			request.setUrl(base + "page:" + page + ".xml");
		} else {
			request.setUrl(base + ".xml");
		}
		Gdx.net.sendHttpRequest(request, listener);
	}

	@Override
	public void dispose() {
		background.dispose();
		stage.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		// Clears to a blue background each frame, then advances and draws the stage's actors.
		Gdx.gl.glClearColor(0f, 0.5f, 0.9f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		// Routes input to the stage, so its buttons only get clicks once this screen is shown.
		Gdx.input.setInputProcessor(stage);
	}
}
