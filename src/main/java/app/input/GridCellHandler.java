package app.input;

import app.avatar3.ColorPickerScreen;
import app.colorpicker.ColorBuckets;
import app.colorpicker.EditHistory;
import app.colorpicker.GridPoint;
import app.colorpicker.SwatchHighlighter;
import app.gif.EditItem;
import app.gif.EditStep;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.LinkedList;

import util.SlotIndex;

/**
 * Paints on the 48x48 grid of the pixel part editor. handle(cell) applies the editor's current tool
 * (1 brush, 2 eraser, 3 darken, 4 lighten, 5 eyedropper, 6 fill) to the touched cell, named
 * grid_<col>_<row>, with a square brush of history.brushSize cells, records the changed cells as one
 * undoable step and recolours the cells.
 */
public final class GridCellHandler {
    public final ColorPickerScreen screen;

    public GridCellHandler(ColorPickerScreen screen) {
        this.screen = screen;
    }

    public final void handle(Actor cell) {
        String[] name = cell.getName().split("_");
        int col = Integer.parseInt(name[1]);
        int row = Integer.parseInt(name[2]);
        SwatchHighlighter editor = this.screen.editor;
        EditHistory history = editor.history;
        ColorBuckets buckets = editor.buckets;

        // The brush square has exclusive upper bounds, as in the GIF editor: size 4 covers -2..1.
        int minX = col - history.brushSize / 2;
        int maxX = minX + history.brushSize;
        int minY = row - history.brushSize / 2;
        int maxY = minY + history.brushSize;
        if (minX < 0) minX = 0;
        if (maxX > buckets.rows) maxX = buckets.rows;
        if (minY < 0) minY = 0;
        if (maxY > buckets.cols) maxY = buckets.cols;

        EditStep step = new EditStep();
        step.items = new ArrayList<EditItem>();
        step.undone = false;
        int paint = Color.rgba8888(history.currentColor);

        switch (SlotIndex.ordinal(editor.mode)) {
            case 0:
                for (int i = minX; i < maxX; i++) {
                    for (int j = minY; j < maxY; j++) {
                        change(buckets, step, i, j, paint);
                    }
                }
                break;
            case 1:
                for (int i = minX; i < maxX; i++) {
                    for (int j = minY; j < maxY; j++) {
                        change(buckets, step, i, j, 0);
                    }
                }
                break;
            case 2:
            case 3:
                // Darken scales red, green and blue by 0.8; lighten by 1.2, raising a zero channel to
                // 0.1. Empty cells hold no colour and stay empty.
                boolean darken = SlotIndex.ordinal(editor.mode) == 2;
                for (int i = minX; i < maxX; i++) {
                    for (int j = minY; j < maxY; j++) {
                        int old = buckets.getColor(i, j);
                        if (old == 0) continue;
                        Color cl = new Color();
                        Color.rgba8888ToColor(cl, old);
                        if (darken) {
                            cl.r *= 0.8f;
                            cl.g *= 0.8f;
                            cl.b *= 0.8f;
                        } else {
                            cl.r = cl.r == 0 ? 0.1f : cl.r * 1.2f;
                            cl.g = cl.g == 0 ? 0.1f : cl.g * 1.2f;
                            cl.b = cl.b == 0 ? 0.1f : cl.b * 1.2f;
                        }
                        change(buckets, step, i, j, Color.rgba8888(cl.clamp()));
                    }
                }
                break;
            case 4: {
                // Takes the colour under the cell, shows it and goes back to the brush.
                Color cl = new Color();
                Color.rgba8888ToColor(cl, buckets.getColor(col, row));
                history.currentColor = cl;
                this.screen.preview.setColor(cl);
                editor.highlight(1);
                break;
            }
            case 5: {
                // 4-way flood fill of the touched cell's colour region.
                int target = buckets.getColor(col, row);
                if (target == paint) break;
                LinkedList<GridPoint> queue = new LinkedList<GridPoint>();
                change(buckets, step, col, row, paint);
                queue.add(new GridPoint(col, row));
                int[][] around = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
                while (!queue.isEmpty()) {
                    GridPoint p = queue.poll();
                    for (int[] d : around) {
                        int x = p.x + d[0];
                        int y = p.y + d[1];
                        if (x >= 0 && x < buckets.rows && y >= 0 && y < buckets.cols && buckets.getColor(x, y) == target) {
                            change(buckets, step, x, y, paint);
                            queue.add(new GridPoint(x, y));
                        }
                    }
                }
                break;
            }
        }

        if (step.items.size() != 0) {
            // A new step drops the undone ones above it; the history keeps at most maxSteps steps.
            while (!history.edits.isEmpty() && ((EditStep) history.edits.peek()).undone) {
                history.edits.pop();
            }
            if (history.edits.size() >= history.maxSteps) {
                history.edits.remove(0);
            }
            history.edits.push(step);
            editor.highlighted = true;
        }
        editor.syncCells();
    }

    // Sets one cell and records the change when the colour differs.
    private static void change(ColorBuckets buckets, EditStep step, int i, int j, int clr) {
        int old = buckets.getColor(i, j);
        if (old == clr) return;
        buckets.setColor(i, j, clr);
        step.items.add(new EditItem(i, j, new Color(old), new Color(clr)));
    }
}
