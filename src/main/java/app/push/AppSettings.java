package app.push;

/**
 * The user's consent for push registration; while it is off the app keeps no push token.
 */
public interface AppSettings {

    void enableTracking();

    void disableTracking();
}
