/*
 * Runnable whose action depends on taskId: 0 loads the game's desktop screen, and any other value
 * increments the shared counter P1_2.i.
 */
package app.main;

import com.google.android.gms.internal.measurement.P1_2;

import app.core.AppContext;

public final class PostRunTask implements Runnable {

    public final int taskId;

    public PostRunTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch(taskId) {
            case 0:
                AppContext.game.loadDesktopScreen();
                break;
            default:
                P1_2.i.incrementAndGet();
        }
    }
}
