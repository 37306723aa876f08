package app.gif;

import com.badlogic.gdx.graphics.Color;

/**
 * One changed pixel of an EditStep: its cell (column, row) and its colour before and after.
 */
public final class EditItem {
    public int col;
    public int row;
    public Color oldColor;
    public Color newColor;

    public EditItem(int col, int row, Color oldColor, Color newColor) {
        this.col = col;
        this.row = row;
        this.oldColor = oldColor;
        this.newColor = newColor;
    }

    @Override
    public String toString() {
        return "EditItem col=" + col + " row=" + row + " old=" + oldColor + " new=" + newColor;
    }
}
