/*
 * Click handler that closes a scene2d window in a way chosen by actionId. Some codes fade the
 * window out over 0.5, 0.6 or 1 second and then remove it, while others remove it at once. Code 6
 * also opens a store page chosen by the tracker's channel and records an analytics event. Code 9
 * also pops the current game screen.
 */
package app.main;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.AppContext;
import util.SlotIndex;

public final class WindowActionListener extends ClickListener {

    public final Window window;
    public final int actionId;

    public WindowActionListener(Window window, int actionId) {
        this.actionId = actionId;
        this.window = window;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        switch(actionId) {
            case 0:
                // removeActor runs only after the fade ends, so the window stays on the stage,
                // invisible, until the fade is done.
                window.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.removeActor()));
                break;
            case 1:
                window.addAction(Actions.sequence(Actions.fadeOut(0.6F), Actions.removeActor()));
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                window.remove();
                break;
            case 6:
                window.remove();
                AnalyticsTracker tracker = AppContext.analytics;
                // With no tracker, code 6 only removes the window.
                if(tracker != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Values 2 and 3 from SlotIndex.ordinal select the Amazon URL; 0, 1 and any
                    // other value select the market URL.
                    final int channelId = SlotIndex.ordinal(tracker.channel);
                    Uri uri;
                    if(channelId == 0) {
                        uri = Uri.parse("market://details?id=com.example.director");
                    } else if(channelId == 1) {
                        uri = Uri.parse("market://details?id=com.example.director");
                    } else if(channelId == 2 || channelId == 3) {
                        uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.example.director");
                    } else {
                        uri = Uri.parse("market://details?id=com.example.director");
                    }
                    intent.setData(uri);
                    tracker.activity.startActivity(intent);
                    // The event is recorded after startActivity returns, so if startActivity
                    // throws, nothing is tracked.
                    tracker.track("gotoPixelAnimator");
                }
                break;
            case 7:
            case 8:
                window.addAction(Actions.sequence(Actions.fadeOut(1.0F), Actions.removeActor()));
                break;
            case 9:
                window.remove();
                AppContext.game.popScreen();
                break;
            case 10:
                window.addAction(Actions.sequence(Actions.fadeOut(1.0F), Actions.removeActor()));
                break;
            default:
                // Any other code falls back to removing the window immediately.
                window.remove();
        }
    }
}
