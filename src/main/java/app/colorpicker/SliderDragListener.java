/*
 * Moves a picker handle along its gradient and turns its height into that channel's value. One
 * instance serves all three handles. dragStart stores the grab point, and each drag step moves,
 * clamps, writes the channel and refreshes the preview.
 */
package app.colorpicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

// Drag Listener
public final class SliderDragListener extends DragListener {

    public final ColorPickerWindow picker;

    public SliderDragListener(ColorPickerWindow window) {
        this.picker = window;
    }

    public float dragOffset = 0.f;
    @Override
    public void dragStart (InputEvent event, float x, float y, int pointer) {
        dragOffset = y;
    }


    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        Actor actor = event.getListenerActor();

        float currentY = actor.getY();
        // y is local to the handle, which moves each step, so its offset from the grab point is
        // the distance left to move.
        float newY = currentY + (y - dragOffset);


        float miny = picker.gradientTable.getY() - (actor.getHeight() / 2);
        float maxy = picker.gradientTable.getY() + picker.gradientTable.getHeight() - (actor.getHeight() / 2);


        Gdx.app.log("drag", "miny=" + miny + "maxy=" + maxy + "newy=" + newY);

        if (newY < miny) {
            newY = miny;
        } else if (newY > maxy) {
            newY = maxy;
        }

        actor.setY(newY);

        // Maps the clamped position to 0..1: with miny 10 and maxy 110, a handle at 60 gives 0.5.
        float ry = (newY - miny) / (maxy - miny);

        // Names must match those set in ColorPickerWindow; any other name moves the handle without
        // changing a channel.
        if (actor.getName().equals("red")) {

            picker.red = ry;
            Gdx.app.log("drag", "r=" + ry);
        } else if (actor.getName().equals("green")) {
            picker.green = ry;
            Gdx.app.log("drag", "g=" + picker.green);
        } else if (actor.getName().equals("blue")) {
            picker.blue = ry;
            Gdx.app.log("drag", "b=" + picker.blue);
        }

        picker.updatePreview();
    }
}
