/*
 * Declares a final screen type that inherits everything from BaseScreen and adds no members of its
 * own.
 */
package app.avatar3;

import app.gif.BaseScreen;

public final class AvatarGame extends BaseScreen {
}
