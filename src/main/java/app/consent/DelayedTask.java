/*
 * Runnable whose id picks one action on owner, which must be of the matching subtype or the cast
 * fails. Id 0 passes value to AdsLoader.load. Any other id records value through the session
 * context's tracker, then clears the session's pending field.
 */
package app.consent;

public final class DelayedTask implements Runnable {

    public final int id;
    public final long value;
    public final AdsComponent owner;

    public DelayedTask(AdsComponent adsComponent, long value, int i) {
        this.id = i;
        this.value = value;
        this.owner = adsComponent;
    }

    @Override
    public void run() {
        switch (id) {
            case 0:
                ((AdsLoader) this.owner).load(this.value);
                return;
            default:
                AdsSession adsSession = (AdsSession) this.owner;
                ((AdsContext) adsSession.context).tracker().record(this.value);
                adsSession.pending = null;
                return;
        }
    }
}
