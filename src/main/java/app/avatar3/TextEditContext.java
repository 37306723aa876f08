/*
 * Carries the clicked EditButtonListener, the frame's x and y and the selected ItemLayout to the
 * text input result; every field is final and set in the constructor.
 */
package app.avatar3;

public final class TextEditContext {
    public TextEditContext(EditButtonListener button, float posX, ItemLayout item, float posY) {
        this.button = button;
        this.posX = posX;
        this.item = item;
        this.posY = posY;
    }

    public final EditButtonListener button;
    public final float posX;
    public final ItemLayout item;
    public final float posY;
}
