package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * The six tool buttons of a pixel editor, in the order fill, eyedropper, darken, lighten, eraser,
 * brush.
 */
public final class ButtonGroup {
	public final Button first;
	public final Button second;
	public final Button third;
	public final Button fourth;
	public final Button fifth;
	public final Button sixth;

	public ButtonGroup(Button fill, Button eyedropper, Button darken, Button lighten, Button eraser, Button brush) {
		this.first = fill;
		this.second = eyedropper;
		this.third = darken;
		this.fourth = lighten;
		this.fifth = eraser;
		this.sixth = brush;
	}
}
