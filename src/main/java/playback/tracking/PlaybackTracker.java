/*
 * Lifecycle calls a playback tracker receives: session start, play, pause, bitrate and speed
 * changes, completion and release.
 */
package playback.tracking;

public interface PlaybackTracker {
	void trackSessionStart(boolean isLive, String contentId, long duration);
  void trackBitrateChange();
	void trackComplete();
	void trackSessionStartWithSpeed(boolean isLive,String contentId,long duration, float playbackSpeed);
	void trackPause();
	void trackPlay();
	void changePlaybackSpeed(float playbackSpeed, boolean isPlaying);
  void releaseTracker();
}
