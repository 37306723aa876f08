package app.gif;

import java.util.ArrayList;

/**
 * One undoable step of a pixel editor: the pixels one touch changed. Undo marks it undone and
 * writes each item's old colour back; redo clears the mark and writes the new colours again.
 */
public final class EditStep {
    public boolean undone;
    public ArrayList<EditItem> items = new ArrayList<EditItem>();
}
