/*
 * Base for initializers bound to the shared AdsContext: each construction increments the context's
 * initCount, and initialize runs doInitialize at most once, setting initialized and bumping
 * readyCount only when doInitialize returns false.
 */
package app.consent;

public abstract class AbstractInitializer extends AdsComponent {

    public boolean initialized;

    public AbstractInitializer(AdsContext context) {
        super(context);
        ((AdsContext) this.context).initCount++;
    }

    public abstract boolean doInitialize();

    public final void checkInitialized() {
        if(!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if(initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // A true result leaves initialized false, so initialize may be called again later.
        boolean initializedIsNow = doInitialize();
        if(!initializedIsNow) {
            ((AdsContext) context).readyCount.incrementAndGet();
            initialized = true;
        }
    }
}
