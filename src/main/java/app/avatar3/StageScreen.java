/*
 * Shows a Stage over a fixed blue background. The creator must assign viewport and stage, as
 * LoadingScreen does, before the screen is shown, resized or rendered. The screen owns the stage
 * and releases it in dispose.
 */
package app.avatar3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public final class StageScreen implements Screen {
    public ScalingViewport viewport;
    public Stage stage;

    @Override
    public final void dispose() {
        stage.dispose();
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void render(float delta) {

        // Opaque color with RGB 0, 0.5, 0.9.
        Gdx.gl.glClearColor(0, 0.5f, 0.9f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act runs the actors' actions before draw, so animations advance by delta on each frame.
        stage.act(delta);
        stage.draw();
    }

    public final void resize(int width, int height) {
        viewport.update(width, height);
    }

    public final void resume() {
    }

    public final void show() {
        Gdx.input.setInputProcessor(stage);
    }

}
