// Stand-in for a Google measurement library session: state() is its current state (TimedEntry reads it).
package app.consent;

public interface Session {
    Object state();
}
