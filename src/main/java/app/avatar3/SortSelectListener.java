package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public final class SortSelectListener extends ChangeListener {

	public final SelectBox selectBox;
	public final AvatarEditorScreen panel;

	public SortSelectListener(AvatarEditorScreen avatarEditorScreen, SelectBox sortType) {
		this.panel = avatarEditorScreen;
		this.selectBox = sortType;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		final int value = selectBox.getSelectedIndex();
		panel.scale = value;
	}
}
