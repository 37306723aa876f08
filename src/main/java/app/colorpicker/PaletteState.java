package app.colorpicker;

import java.util.ArrayList;

/**
 * Mutable holder of a list and a modified flag. items stays null until assigned.
 */
public final class PaletteState {

    public ArrayList items;
    public boolean modified;
}
