package app.main;

import app.ads.AdBroker;
import app.consent.AdFactory;
import app.core.AppContext;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the same non-ad services GameActivity sets (the dialog text drawing among
 * them), then a 960x640 window on the game.
 */
public final class DesktopLauncher {
    private DesktopLauncher() {
    }

    public static void main(String[] args) {
        AppContext.adFactory = new AdFactory(5);
        AppContext.adBroker = new AdBroker(6);
        AppContext.uuidProvider = new UuidProvider();
        MainGame.platformServices = new PlatformServices();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Avatar");
        config.setWindowedMode(960, 640);
        new Lwjgl3Application(new MainGame(), config);
    }
}
