/*
 * Sends a rating and comment for one work when the submit button is clicked, then closes the
 * rating window.
 */
package app.avatar3;

import app.core.AppContext;
import app.main.ButtonActionListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.HashMap;

public final class RankSubmitListener extends ClickListener {

	public final ButtonActionListener owner;
	public final TextField commentField;
	public final Window window;
	public final SelectBox rankBox;

	public RankSubmitListener(ButtonActionListener owner, TextField commentField, SelectBox rankBox, Window window) {
		this.owner = owner;
		this.commentField = commentField;
		this.rankBox = rankBox;
		this.window = window;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		final String comment = commentField.getText();
		final String rank = (String) rankBox.getSelected();
		// Nothing is sent while no rank is selected; an empty comment string is non-null, so it is
		// still sent.
		if (comment != null && rank != null) {
			// The work id is the name of the button held by the owner; ThumbnailApplyRunnable
			// names gallery buttons after their WorkEntry id.
			final String id = ((Button) owner.argument).getName();
			final CommentResponseListener listener = new CommentResponseListener();
			final Net.HttpRequest request = new Net.HttpRequest("POST");
			request.setUrl("http://server.example/app/avatarserver/comments/addrank.xml");
			final HashMap<String, String> params = new HashMap<>();
			params.put("username", AppContext.uuidProvider.getOrCreateUuid());
			params.put("rank", rank);
			Gdx.app.log("rank", "work_id" + id);
			// The comment goes Base64-encoded as info, and the whole map becomes a form parameter
			// string used as the POST body.
			params.put("info", Base64Coder.encodeString(comment));
			params.put("work_id", id);
			request.setContent(HttpParametersUtils.convertHttpParameters(params));
			Gdx.net.sendHttpRequest(request, listener);
			// The window fades out over 0.6 seconds and is removed right after sending, without
			// waiting for CommentResponseListener.
			window.addAction(
					Actions.sequence(Actions.fadeOut(0.6f), Actions.removeActor()));
		}
	}
}
