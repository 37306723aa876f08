// Stand-in for androidx.core's NotificationCompat (not on this project's class path): only the
// notification action constant that mainthread.AndroidCompat reads.
package androidx.core.app;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    public static final class Action {

        /** The action has no semantic meaning. */
        public static final int SEMANTIC_ACTION_NONE = 0;

        private Action() {
        }
    }
}
