package playback.tracking;

/**
 * Session operations; the listener is typed as TrackerHost.ConsentOption.
 */
public interface TrackerSession {
    public void start();
    public void stop();

    public void reset();

    public void resume();

    public void setContentId(String value);

    public String getProperty(String name);
    public void setProperty(String name, String value);

    public void setStreamType(boolean isStreamTypeLive, String contentType);

    public void setCustomData(String key, String value);

    public TrackerHost.ConsentOption getListener();

    public void setListener(TrackerHost.ConsentOption listener);

    public void setMetadata(String namespace, Metadata metadata);

    /**
     * The quality value comes with the namespace of its level.
     */
    void setQuality(float quali, String levelNamespace);
}
