/*
 * Common base for avatar layers: it stores the part a layer draws and that part's type, which the
 * drawable compares against eyeParts to decide on a mirrored second copy.
 */
package app.avatar;

import app.avatar2.AvatarPart;
import app.avatar2.PartType;

import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.Disposable;

public abstract class AvatarLayer extends BaseDrawable implements Disposable {

  // part types that are drawn a second time, mirrored
  public static final PartType[] eyeParts = new PartType[] {
      PartType.EYE,
      PartType.EYEBROW,
      PartType.EYELASH
  };
	public final PartType partType;
	public final AvatarPart layout;

	public AvatarLayer(AvatarPart layout) {
		this.partType = layout.partType;
		this.layout = layout;
	}
}
