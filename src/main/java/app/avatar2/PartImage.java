/*
 * Describes one image of an avatar part by path, color and group, and reports whether its file can
 * be used.
 */
package app.avatar2;

import com.badlogic.gdx.Gdx;

import java.io.File;

public final class PartImage
{

    public PartImage(String filePath, int group)
    {
        this.filePath = filePath;
        this.group = group;
        color = 0;
    }

    public final boolean isAvailable()
    {
        // Only "ext" images have to be present in local storage
        if(filePath == null ? false : !filePath.startsWith("ext"))
            return true;
        else
            return Gdx.files.local((new StringBuilder()).append("avatar/ext").append(File.separator).append(filePath).toString()).exists();
    }

    public final String toString()
    {
        return (new StringBuilder()).append("filePath:").append(filePath).append(",color:").append(color).append(", group:").append(group).toString();
    }

    public int color;
    public String filePath;
    public int group;
}
