/*
 * Holds a grid cell's coordinates, compared by value so ColorBuckets can find and remove a point
 * stored in a list.
 */
package app.colorpicker;

public final class GridPoint {
    public int x;
    public int y;

    public GridPoint(int i, int j) {
        this.x = i;
        this.y = j;
    }

    @Override
    public final boolean equals(Object obj) {
        GridPoint otherpoint = (GridPoint)obj;
        return otherpoint.x == this.x && otherpoint.y == this.y;
    }

    @Override
    public final String toString() {
        return "x=" + this.x + " y=" + this.y;
    }
}
