/*
 * Player state that trackers poll: current bitrate and playhead in seconds.
 */
package playback.tracking;

public interface PlayerInfo {
    int getBitrate();

    long getCurrentPositionSec();
}
