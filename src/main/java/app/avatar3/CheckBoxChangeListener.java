/*
 * Rebuilds the editor's part buttons for one fixed part type whenever the checkbox changes,
 * passing the box's new checked state as the second argument to populatePartButtons; the panel,
 * box and type are set once at construction.
 */
package app.avatar3;

import app.avatar2.PartType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class CheckBoxChangeListener extends ChangeListener {

	public final AvatarEditorScreen panel;
	public final CheckBox checkBox;
	public final PartType partType;

	public CheckBoxChangeListener(AvatarEditorScreen panel, CheckBox checkBox, PartType partType) {
		this.panel = panel;
		this.checkBox = checkBox;
		this.partType = partType;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		final boolean checked = checkBox.isChecked();
		panel.populatePartButtons(partType, checked);
	}
}
