/*
 * Holds a mutable pair of int values, column and row.
 */
package app.gif;

public final class IntPair {
    public int column, row;

    public IntPair(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
