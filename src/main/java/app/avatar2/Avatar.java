package app.avatar2;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;

/**
 * An avatar: the one part chosen for each part type. Its .mod text (toString) is one
 * AvatarPart string a line, as in the .info files; Avatar(String) reads such a file back.
 */
public final class Avatar
{

    // A new avatar with no parts
    public Avatar(int i)
    {
        parts = new HashMap<PartType, AvatarPart>();
        modified = false;
    }

    // Loads the .mod file at the given local path, for example "avatar/20240101120000.mod"
    public Avatar(String path)
    {
        this(0);
        String lines[] = Gdx.files.local(path).readString().split("\n");
        for(int i = 0; i < lines.length; i++)
        {
            // An empty avatar writes no line at all
            if(lines[i].trim().length() == 0)
                continue;
            AvatarPart part = new AvatarPart();
            part.parse(lines[i]);
            parts.put(part.partType, part);
        }
    }

    public final String toString()
    {
        // Parts follow the PartType order, so the same avatar always gives the same text
        StringBuilder sb = new StringBuilder();
        PartType types[] = PartType.values();
        for(int i = 0; i < types.length; i++)
        {
            AvatarPart part = parts.get(types[i]);
            if(part != null)
                sb.append(part.toString()).append("\n");
        }
        return sb.toString();
    }

    public HashMap<PartType, AvatarPart> parts;
    public boolean modified;
}
