package app.export;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

/**
 * Exports a saved avatar: run on its own thread after the avatar editor has written the 96 px PNG
 * to local storage, it copies that file to avatar/ on external storage (the app's external files
 * folder on Android, the home folder on desktop), where the player can take it out of the game.
 */
public final class ExportTask implements Runnable {
    public final int taskId;
    public final FileHandle file;

    public ExportTask(int taskId, FileHandle file) {
        this.taskId = taskId;
        this.file = file;
    }

    @Override
    public void run() {
        if (file.exists() && Gdx.files.isExternalStorageAvailable()) {
            file.copyTo(Gdx.files.external("avatar/" + file.name()));
        }
    }
}
