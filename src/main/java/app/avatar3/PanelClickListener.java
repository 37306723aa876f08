/*
 * Routes a click on an editor control by mode: mode 0 sets the part color for index, mode 1
 * records index as partIndex and opens the color picker, and any other mode, which the
 * two-argument constructor always uses, moves the part offset.
 */
package app.avatar3;

import util.SlotIndex;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PanelClickListener extends ClickListener {

	public final int mode;
	public final AvatarEditorScreen panel;
	public final int index;

	public PanelClickListener(AvatarEditorScreen panel, int index, int mode) {
		this.mode = mode;
		this.panel = panel;
		this.index = index;
	}

	public PanelClickListener(AvatarEditorScreen panel, int action) {
		this.mode = ACTION;
		this.panel = panel;
		this.index = action;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		switch (mode) {
			case PART_COLOR:
				AvatarEditorScreen.setPartColor(panel, index);
				break;
			case PART_TYPE:
				panel.partIndex = index;
				panel.stage.addActor(panel.colorPicker.window);
				break;
			default: {
				// SlotIndex.ordinal maps index to a slot: 0 gives offset arguments (0, 1), 1 gives
				// (0, -1), 2 gives (-1, 0), 3 gives (1, 0); any other slot moves nothing.
				switch (SlotIndex.ordinal(index)) {
					case 0:
						AvatarEditorScreen.adjustPartOffset(panel, 0, 1);
						break;
					case 1:
						AvatarEditorScreen.adjustPartOffset(panel, 0, -1);
						break;
					case 2:
						AvatarEditorScreen.adjustPartOffset(panel, -1, 0);
						break;
					case 3:
						AvatarEditorScreen.adjustPartOffset(panel, 1, 0);
						break;
				}
				super.clicked(event, x, y);
				break;
			}
		}
	}

	private static final int ACTION = 2;
	private static final int PART_TYPE = 1;
	private static final int PART_COLOR = 0;
}
