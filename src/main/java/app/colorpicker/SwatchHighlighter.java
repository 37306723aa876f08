/*
 * Drives the on-screen grid from ColorBuckets and flashes one of six highlight actors. highlight
 * stores the mode, resets all six actors to white with no actions, then gives the one chosen by
 * SlotIndex.ordinal(mode) an endless green and red pulse. When highlights is null, only the mode
 * is stored. syncCells copies every grid colour onto the matching cell actor, so cells must be at
 * least rows by cols, like the bucket grid.
 */
package app.colorpicker;

import app.avatar3.ButtonGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import util.SlotIndex;

public final class SwatchHighlighter {
    public int mode;
    public boolean highlighted;
    public int rows;
    public int cols;
    public ButtonGroup highlights;
    public ColorBuckets buckets;
    public Actor[][] cells;
    public EditHistory history;

    public final void highlight(int mode) {
        this.mode = mode;

        SequenceAction sequenceAction;
        if (this.highlights != null) {
            // Clearing first stops any earlier pulse, so only the newly chosen actor keeps
            // flashing.
            this.highlights.first.clearActions();
            this.highlights.second.clearActions();
            this.highlights.third.clearActions();
            this.highlights.fourth.clearActions();
            this.highlights.fifth.clearActions();
            this.highlights.sixth.clearActions();
            // Clearing actions can leave an actor partway through a fade, so each tint is reset to
            // white.
            this.highlights.first.setColor(Color.WHITE);
            this.highlights.second.setColor(Color.WHITE);
            this.highlights.third.setColor(Color.WHITE);
            this.highlights.fourth.setColor(Color.WHITE);
            this.highlights.fifth.setColor(Color.WHITE);
            this.highlights.sixth.setColor(Color.WHITE);
            // One cycle takes 3 seconds: four 0.5-second fades and two 0.5-second pauses.
            sequenceAction = Actions.sequence(Actions.color(Color.GREEN, 0.5F), Actions.color(Color.WHITE, 0.5F), Actions.delay(0.5F), Actions.color(Color.RED, 0.5F), Actions.color(Color.WHITE, 0.5F), Actions.delay(0.5F));
            RepeatAction repeatAction = Actions.forever(sequenceAction);
            // Ordinals map to slots mostly in reverse: 0 goes to sixth and 5 to first, while 2 and
            // 3 go to third and fourth. Any other value leaves all six white.
            switch(SlotIndex.ordinal(this.mode)) {
                case 0:
                    this.highlights.sixth.addAction(repeatAction);
                    break;
                case 1:
                    this.highlights.fifth.addAction(repeatAction);
                    break;
                case 2:
                    this.highlights.third.addAction(repeatAction);
                    break;
                case 3:
                    this.highlights.fourth.addAction(repeatAction);
                    break;
                case 4:
                    this.highlights.second.addAction(repeatAction);
                    break;
                case 5:
                    this.highlights.first.addAction(repeatAction);
            }
        }
    }

    // Copies the RGBA8888 colours of the grid onto the cell actors.
    public final void syncCells() {
        for(int i = 0; i < this.rows; ++i) {
            for(int j = 0; j < this.cols; ++j) {
                // The colour is written in place into the Color object the actor returns, so no
                // setColor call is needed.
                Color.rgba8888ToColor(this.cells[i][j].getColor(), this.buckets.getColor(i, j));
            }
        }
    }
}
