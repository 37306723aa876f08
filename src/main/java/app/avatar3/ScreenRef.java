/*
 * Holds one MessageComposerScreen reference, fixed at construction.
 */
package app.avatar3;

public final class ScreenRef {
    public final MessageComposerScreen screen;

    public ScreenRef(MessageComposerScreen screen) {
        this.screen = screen;
    }
}
