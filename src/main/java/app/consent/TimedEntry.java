/*
 * Pairs a tag with the SystemClock.elapsedRealtime reading taken at construction, a clock that
 * keeps counting through deep sleep.
 */
package app.consent;

import android.os.SystemClock;

public final class TimedEntry {

    public final long createdAt;
    public final String tag;

    public TimedEntry(Session session, String tag) {
        this.tag = tag;
        // getClass() throws NullPointerException if state() returns null, so no entry is built
        // without a state.
        session.state().getClass();
        this.createdAt = SystemClock.elapsedRealtime();
    }
}
