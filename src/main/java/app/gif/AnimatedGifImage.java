package app.gif;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

/**
 * An image that plays the frames of a decoded GIF in a loop. frameTimes holds the start of each
 * frame in seconds and duration the length of one loop; each act shows the last frame that has
 * started. instanceCount numbers the GIFs so that their cache keys differ.
 */
public final class AnimatedGifImage extends Image {
    public static int instanceCount;
    public float stateTime;
    public float duration;
    public int frameCount;
    public ArrayList<TextureRegionDrawable> frames;
    public ArrayList<Float> frameTimes;
    public TextureCache cache;

    @Override
    public void act(float delta) {
        super.act(delta);
        if (frames == null || frames.isEmpty()) {
            return;
        }
        stateTime += delta;
        if (duration > 0) {
            stateTime %= duration;
        } else {
            stateTime = 0;
        }
        int frame = 0;
        for (int i = 1; i < frameTimes.size() && i < frames.size(); i++) {
            if (frameTimes.get(i) <= stateTime) {
                frame = i;
            }
        }
        if (getDrawable() != frames.get(frame)) {
            setDrawable(frames.get(frame));
        }
    }
}
