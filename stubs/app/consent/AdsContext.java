// Stand-in for the Google measurement library's context: it counts its components (initCount) and
// those initialized (readyCount), and has a tracker that records values.
package app.consent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AdsContext {

    public int initCount;
    public final AtomicInteger readyCount = new AtomicInteger();
    private final Tracker tracker = new Tracker();

    public Tracker tracker() {
        return tracker;
    }

    /** Keeps every value recorded, in order. */
    public static final class Tracker {

        public final List<Long> values = new CopyOnWriteArrayList<>();

        public void record(long value) {
            values.add(value);
        }
    }
}
