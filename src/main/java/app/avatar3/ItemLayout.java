/*
 * Holds a start position and width and height percentages for one layout.
 */
package app.avatar3;

public final class ItemLayout {
    public int startX;
    public int startY;
    public int widthPercent;
    public int heightPercent;
}
