// Stand-in for a component of the Google measurement library: each belongs to a context (an AdsContext).
package app.consent;

public class AdsComponent {

    public final Object context;

    public AdsComponent(AdsContext context) {
        this.context = context;
    }
}
