package app.colorpicker;

import app.gif.EditItem;
import app.gif.EditStep;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.Iterator;
import java.util.Stack;

public final class EditHistory {
    public int brushSize;
    public int maxSteps;
    public Color currentColor;
    public Stack edits;

    /**
     * Logs each step's items and then its undone flag, oldest step first as the Stack iterates,
     * and ends with a separator line. Nothing is changed.
     */
    public void logEdits() {
        Iterator stepIterator = this.edits.iterator();

        while(stepIterator.hasNext()) {
            EditStep editStep = (EditStep)stepIterator.next();
            Iterator itemIterator = editStep.items.iterator();

            while(itemIterator.hasNext()) {
                EditItem item = (EditItem)itemIterator.next();
                Gdx.app.log("Edit", "" + item.toString());
            }

            Gdx.app.log("Edit", "backtrack=" + editStep.undone);
        }

        Gdx.app.log("Edit", "------------");
    }
}
