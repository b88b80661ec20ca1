/*
 * Contract for a tracker session with start, stop, reset and keep-alive, string properties and a
 * content ID, a consent listener, namespaced metadata, and events for closed captions, push opens
 * and playback speed.
 */
package playback.tracking;

public interface TrackerSession {
    public void start();
    public void stop();

    public void reset();

    public void keepAlive();

    public void setContentId(String value);

    public String getProperty(String name);
    public void setProperty(String name, String value);

    public void trackClosedCaption(boolean isEnabled, String language);

    public void trackPushOpen(String category, String label);

    public TrackerHost.ConsentOption getListener();

    public void setListener(TrackerHost.ConsentOption listener);

    public void setMetadata(String namespace, Metadata metadata);

    /**
     * The speed value comes with the content id it was chosen for.
     */
    void trackPlaybackSpeed(float playbackSpeed, String contentId);
}
