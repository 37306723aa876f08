package app.locale;

import app.avatar2.AvatarPart;
import app.avatar2.PartType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The part catalogue of the avatar editor: for each part type, the parts read from its
 * data/sprites/&lt;TYPE&gt;.info file (an empty list when there is no such file). The editor fills it.
 */
public final class PartCatalog {
	public HashMap<PartType, ArrayList<AvatarPart>> parts;

	/** The argument is not used (the editor passes 0). */
	public PartCatalog(int kind) {
	}
}
