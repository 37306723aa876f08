/*
 * Each instance's fixed id picks one behavior and the type that target is cast to. The behaviors
 * are closing the color picker, passing a file to the analytics tracker, fading out a window,
 * painting grid cells, or applying a canvas tool. Clicks go through clicked. Ids 2 and 6 also
 * override the raw touch callbacks: id 2 paints cells across a held drag using a static pressed
 * flag, and id 6 applies the canvas tool at each drag point. In every callback, target must
 * already hold the type its id expects, or the cast fails.
 */
package app.colorpicker;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.core.AppContext;
import app.callback.ColorCallback;
import app.input.GridCellHandler;
import app.gif.PixelCanvas;
import app.main.AnalyticsTracker;
import app.main.ButtonActionListener;
import app.ui.FileOptionsListener;
import app.ui.ViewState;

import java.util.Iterator;

public final class ActionClickListener extends ClickListener {

    /**
     * Picks the branch in each callback; in clicked, any id outside 0 to 5 reaches the default,
     * which applies the canvas tool.
     */
    public final int id;

    public Object target;

    /**
     * Id 2 with no target; target has to be assigned before any touch reaches a grid cell.
     */
    public ActionClickListener() {
        this.id = 2;
    }

    public ActionClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    /**
     * Id 0 with the window as target, so a click removes that window from its parent.
     */
    public ActionClickListener(ColorPickerWindow window, ColorChangeListener colorChangeListener) {
        this.id = 0;
        this.target = window;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        switch (id) {
            case 0:
                ((ColorPickerWindow) this.target).remove();
                return;
            case 1:
                // Ids 1 and 4 do nothing when no analytics tracker is set.
                AnalyticsTracker tracker = AppContext.analytics;
                if (tracker != null) {
                    tracker.handleFile((FileHandle) ((ButtonActionListener) this.target).argument);
                    return;
                }
                return;
            case 2:
                ((GridCellHandler) this.target).handle(event.getListenerActor());
                return;
            // Fades over 0.4 s, then removeActor detaches the window once the fade ends.
            case 3:
                ((ColorCallback) this.target).window.addAction(Actions.sequence(Actions.fadeOut(0.4f), Actions.removeActor()));
                return;
            case 4:
                AnalyticsTracker tracker2 = AppContext.analytics;
                if (tracker2 != null) {
                    tracker2.handleFile(((FileOptionsListener) this.target).file);
                    return;
                }
                return;
            case 5:
                ViewState viewState = (ViewState) this.target;
                viewState.window.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
                // Every texture in items is disposed and the list is emptied, so a later pass over
                // items finds nothing to dispose twice.
                Iterator<Texture> it = viewState.items.iterator();
                while (it.hasNext()) {
                    it.next().dispose();
                }
                viewState.items.clear();
                return;
            default:
                PixelCanvas.applyTool((PixelCanvas) this.target, x, y);
                return;
        }
    }

    @Override
    public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
        switch (id) {
            case 2:
                // While a press is held, entering another grid cell handles it as well, giving
                // paint-by-drag across cells. An enter from no actor is the pressed cell itself,
                // which touchDown has handled.
                if (pressed && fromActor != null) ((GridCellHandler) target).handle(event.getListenerActor());
                break;
            default:
                super.enter(event, x, y, pointer, fromActor);
        }

    }

    /**
     * Static, so all instances share it: a press begun on one cell's listener is seen by the
     * listeners of the cells it drags into.
     */
    public static boolean pressed = false;

    @Override
    public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        switch (id) {
            case 2:
                if (!pressed) pressed = true;
                // The pressed cell is handled at once, so a tap with no drag paints it too.
                ((GridCellHandler) target).handle(event.getListenerActor());
                // Returning true makes this listener receive the touchUp and touchDragged events
                // for this pointer.
                return true;
            default:
                return super.touchDown(event, x, y, pointer, button);
        }
    }

    @Override
    public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
        switch (id) {
            case 2:
                // Clearing the flag on release stops later enters from painting.
                pressed = false;
                break;
            default:
                super.touchUp(event, x, y, pointer, button);
        }

    }

    @Override
    public void touchDragged (InputEvent event, float x, float y, int pointer) {
        switch (id) {
            case 2:
                if (!pressed) pressed = true;
                break;
            // Each drag point applies the tool, so a drag paints a stroke; a plain tap goes
            // through the default branch of clicked instead.
            case 6:
                PixelCanvas.applyTool((PixelCanvas) target, x, y);
                return;
            default:
                super.touchDragged(event, x, y, pointer);
        }
    }
}
