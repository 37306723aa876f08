package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class RefreshChangeListener extends ChangeListener {

	public final AvatarEditorScreen2 panel;

	public RefreshChangeListener(AvatarEditorScreen2 panel) {
		this.panel = panel;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		panel.populatePartButtons(panel.selectedPartType(), false);
	}
}
