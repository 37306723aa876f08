// Stand-in for a session component of the Google measurement library: pending holds the work not
// yet recorded (DelayedTask clears it).
package app.consent;

public class AdsSession extends AdsComponent {

    public volatile Object pending;

    public AdsSession(AdsContext context) {
        super(context);
    }
}
