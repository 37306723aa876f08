/*
 * Copies the select box's chosen position into the avatar editor's partIndex field each time the
 * box fires a change event.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class PartIndexSelectListener extends ChangeListener {

	public final SelectBox selectBox;
	public final AvatarEditorScreen panel;

	public PartIndexSelectListener(AvatarEditorScreen avatarEditorScreen, SelectBox select) {
		this.panel = avatarEditorScreen;
		this.selectBox = select;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The index is stored as it is, so it is -1 when nothing is selected.
		panel.partIndex = selectBox.getSelectedIndex();
	}
}
