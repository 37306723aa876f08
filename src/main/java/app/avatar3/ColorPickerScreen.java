/*
 * Runs a scene2d stage as a libGDX screen. Each frame clears to a fixed blue, then advances and
 * draws the stage. show routes input to the stage, resize updates the viewport and dispose
 * releases the stage. No constructor assigns the public fields, so stage and viewport must be set
 * before the screen is shown, resized or rendered.
 */
package app.avatar3;

import app.colorpicker.SwatchHighlighter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public final class ColorPickerScreen implements Screen
{
    public ScalingViewport viewport;
    public Stage stage;
    public Actor[][] cells;
    public SwatchHighlighter editor;
    public Image preview;

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0.5f, 0.9f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // act runs before draw, so actors are drawn in the state this frame's update leaves them
        // in.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void resume() {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }
}
