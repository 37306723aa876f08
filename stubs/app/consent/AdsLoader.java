// Stand-in for a loading component of the Google measurement library: load(value) keeps the last
// value it was asked to load.
package app.consent;

public class AdsLoader extends AdsComponent {

    public volatile long loaded;

    public AdsLoader(AdsContext context) {
        super(context);
    }

    public void load(long value) {
        loaded = value;
    }
}
