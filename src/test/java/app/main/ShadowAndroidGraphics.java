package app.main;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** AndroidGraphics.checkGL20() asks EGL (javax.microedition.khronos.egl), which Robolectric cannot shadow: say yes. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
