package app.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * The .mod reader the starts publish in AppContext.adBroker: it finds the .mod file that
 * AvatarDrawable.export wrote beside a saved avatar PNG.
 */
public final class AdBroker {
    public final int id;

    public AdBroker(int id) {
        this.id = id;
    }

    /**
     * For "name.mod", the path of the local avatar/name.mod (what MainGame.setSkinPath and
     * Avatar(String) take), or null when that file does not exist.
     */
    public static String readModFile(String modName) {
        FileHandle file = Gdx.files.local("avatar/" + modName);
        return file.exists() ? file.path() : null;
    }
}
