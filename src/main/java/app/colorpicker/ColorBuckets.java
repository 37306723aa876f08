/*
 * Keeps a grid of colour values together with an index from each non-zero colour to the list of
 * grid points that hold it. setColor is the only writer: it takes the point out of the bucket of
 * the cell's old colour, dropping that bucket once it is empty, then stores the new colour and
 * appends the point to that colour's bucket. getColor reads the grid directly. colorGrid and
 * buckets have no initializer here, so both must be assigned before setColor or getColor is
 * called.
 */
package app.colorpicker;

import app.avatar2.PartType;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ColorBuckets {
    public HashMap<Integer, ArrayList<GridPoint>> buckets;
    public int[][] colorGrid;
    public PartType owner;
    public int rows;
    public int cols;

    static {
        new Color();
    }

    public final void setColor(int i, int j, int clr) {
        if (this.colorGrid[i][j] != 0) {
            ArrayList oldBucket = this.buckets.get(this.colorGrid[i][j]);
            Gdx.app.log("bucket", "clr=" + this.colorGrid[i][j] + "size=" + oldBucket.size());
            GridPoint gridPoint = new GridPoint(i, j);
            Gdx.app.log("bucket", "contain= i=" + i + " j=" + j + " " + oldBucket.contains(gridPoint));
            Iterator iterator = oldBucket.iterator();
            Gdx.app.log("bucket", "contain=" + iterator.next());
            // Removal finds the entry through GridPoint.equals, which compares x and y, so this
            // fresh point matches the one stored earlier.
            oldBucket.remove(gridPoint);
            Gdx.app.log("bucket", "aft:clr=" + this.colorGrid[i][j] + "size=" + oldBucket.size());
            if (oldBucket.size() == 0) {
                this.buckets.remove(this.colorGrid[i][j]);
            }
        }

        this.colorGrid[i][j] = clr;
        ArrayList bucket;
        // Zero marks an empty cell and never gets a bucket of its own, so here the method only
        // clears the cell.
        if (clr == 0) {
            if (this.buckets.containsKey(clr)) {
                bucket = this.buckets.get(clr);
                bucket.remove(new GridPoint(i, j));
                if (bucket.size() == 0) {
                    this.buckets.remove(clr);
                }
            }

        } else {
            if (this.buckets.containsKey(clr)) {
                bucket = this.buckets.get(clr);
                bucket.add(new GridPoint(i, j));
            } else {
                bucket = new ArrayList();
                bucket.add(new GridPoint(i, j));
                this.buckets.put(clr, bucket);
            }

        }
    }

    public final int getColor(int i, int j) {
        return this.colorGrid[i][j];
    }
}
