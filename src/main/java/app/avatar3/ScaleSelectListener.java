/*
 * Stores the select box's chosen position, not its item text, as the avatar editor's scale each
 * time the box fires a change event.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class ScaleSelectListener extends ChangeListener {

	public final SelectBox selectBox;
	public final AvatarEditorScreen panel;

	public ScaleSelectListener(AvatarEditorScreen avatarEditorScreen, SelectBox selectBox) {
		this.panel = avatarEditorScreen;
		this.selectBox = selectBox;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The first item gives scale 0, and no selection gives -1.
		panel.scale = selectBox.getSelectedIndex();
	}
}
