/*
 * Inherits everything from BaseScreen and declares no members of its own.
 */
package app.avatar3;

import app.gif.BaseScreen;

public final class PlaceholderScreen extends BaseScreen {
}
