/*
 * Rebuilds the editor's part buttons for the currently selected part type on any change, always
 * passing false as the second argument.
 */
package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RefreshChangeListener extends ChangeListener {

	public final AvatarEditorScreen panel;

	public RefreshChangeListener(AvatarEditorScreen panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		panel.populatePartButtons(panel.selectedPartType(), false);
	}
}
