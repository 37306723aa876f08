package app.avatar3;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * The six tool buttons of a pixel editor, in the order fill, eyedropper, darken, lighten, eraser,
 * brush. The part editor reads them by position (first..sixth), the GIF editor by tool; both
 * names of a place hold the same button.
 */
public final class ButtonGroup {
	public final Button first;
	public final Button second;
	public final Button third;
	public final Button fourth;
	public final Button fifth;
	public final Button sixth;
	public final Button bucketButton;
	public final Button pickerButton;
	public final Button darkenButton;
	public final Button lightenButton;
	public final Button eraserButton;
	public final Button pencilButton;

	public ButtonGroup(Button fill, Button eyedropper, Button darken, Button lighten, Button eraser, Button brush) {
		this.first = this.bucketButton = fill;
		this.second = this.pickerButton = eyedropper;
		this.third = this.darkenButton = darken;
		this.fourth = this.lightenButton = lighten;
		this.fifth = this.eraserButton = eraser;
		this.sixth = this.pencilButton = brush;
	}
}
