package event;

/**
 * The on-demand screen switched between video and audio.
 */
public class ToggleEvent implements Event {

    private final boolean video;

    public ToggleEvent(boolean video) {
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }
}
