package app.avatar3;

import app.avatar2.PartType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class CheckBoxChangeListener extends ChangeListener {

	public final AvatarEditorScreen panel;
	public final CheckBox checkBox;
	public final PartType entry;

	public CheckBoxChangeListener(AvatarEditorScreen panel, CheckBox checkBox, PartType type) {
		this.panel = panel;
		this.checkBox = checkBox;
		this.entry = type;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		final boolean checked = checkBox.isChecked();
		panel.populatePartButtons(entry, checked);
	}
}
