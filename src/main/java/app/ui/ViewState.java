/*
 * Holds a window, whose bounds FileOptionsListener copies, and a texture list.
 */
package app.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.ArrayList;

public final class ViewState
{
    public Window window;
    public ArrayList<Texture> items;
}
