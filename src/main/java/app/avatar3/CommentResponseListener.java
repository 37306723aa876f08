/*
 * Logs the response body under the "comment" tag when a request completes, or the failure's
 * message when it fails; cancellation does nothing.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class CommentResponseListener implements Net.HttpResponseListener {

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        Gdx.app.log("comment", "ok:" + httpResponse.getResultAsString());
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.log("comment", "error:" + t.getMessage());
    }

    @Override
    public void cancelled() {

    }

}
