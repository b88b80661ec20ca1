/*
 * Reports video playback to a Media library tracker, including playback speed as named states on
 * on-demand streams. A session start records whether the stream is live and the start time in
 * seconds, then a Handler posts the playhead once a second. trackPlay opens a state for the
 * current speed, and trackPause, trackComplete and a speed change while playing close it, so
 * events pair as StateStart then StateEnd. Release closes the speed state, ends the session and
 * stops the updates.
 */
package playback.tracking;

import android.os.Handler;

import com.adobe.marketing.mobile.Media;
import com.adobe.marketing.mobile.MediaTracker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class VideoPlaybackTracker implements PlaybackTracker {
  private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
  private static final String TAG = VideoPlaybackTracker.class.getSimpleName();

  private final PlayerInfo playerInfo;
  private final Handler handler = new Handler();
  private final Runnable positionUpdater = new Runnable() {
    @Override
    public void run() {
      final double position = playerInfo.getCurrentPositionSec();
      // live streams report the seconds elapsed since the session started
      final double trackedTime = isLive ? TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - sessionStartTimeSec : position;

      // With a session started at epoch second 1000 and the clock now at 1007, a live stream's
      // playhead is 7.0; on demand it is the player's position unchanged.
      mediaTracker.updateCurrentPlayhead(trackedTime);
      handler.postDelayed(this, UPDATE_INTERVAL_MS);
    }
  };

  /**
   * Zero means no speed state is tracked; only trackSessionStartWithSpeed and changePlaybackSpeed
   * set it, and plain trackSessionStart leaves it as it was.
   */
  private float playbackSpeed = 0.0f;

  private boolean isLive;
  /**
   * Whole seconds since the epoch, truncated by toSeconds, so elapsed live time advances in
   * one-second steps.
   */
  private double sessionStartTimeSec;

  /**
   * Keys match by exact float equality, so only these eight speeds produce a state label; 1.1f
   * finds none and its state events are skipped.
   */
  private final HashMap<Float, String> speedToLabel = new HashMap<Float, String>() {
    {
      put(0.25f, "playback_speed_025");
      put(0.50f, "playback_speed_050");
      put(0.75f, "playback_speed_075");
      put(1.00f, "playback_speed_100");
      put(1.25f, "playback_speed_125");
      put(1.50f, "playback_speed_150");
      put(1.75f, "playback_speed_175");
      put(2.00f, "playback_speed_200");
    }
  };


  private final MediaTracker mediaTracker = Media.createTracker();;

  public VideoPlaybackTracker(final PlayerInfo playerInfo) {
    this.playerInfo = playerInfo;
  }

  private String speedLabel(final float playbackSpeed)
  {

    final String label = speedToLabel.get(playbackSpeed);
    // A null label tells both state methods to send nothing.
    if (label == null) {
      new StringBuilder().append("convertPlaybackSpeedValue not support playback speed. ").append(playbackSpeed);
      return null;
    }
    return label;
  }

  private HashMap<String, Object> buildSessionInfo(final boolean isLive,
                                                   final String contentId,
                                                   final long duration) {
    final String streamType = isLive ? "live" : "vod";
    // Live streams have no fixed length, so they report duration 0.
    final double trackedDuration = isLive ? 0 : duration;
    HashMap<String,Object> properties = Media.createMediaObject(contentId,contentId,trackedDuration,streamType, Media.MediaType.Video);

    return properties;

  }

  private HashMap<String, Object> buildQoeData() {
    HashMap<String,Object> data = Media.createQoEObject(playerInfo.getBitrate(), 0.0, 0.0, 0);
    return data;
  }

  private boolean isTrackingSpeed() {
    // Live streams and a speed of 0 or below never produce speed states.
    return !isLive && playbackSpeed > 0;
  }

  private void trackStateEnd(final float playbackSpeed) {
    new StringBuilder().append("StateEnd playbackSpeed:").append(playbackSpeed);
    final String label = speedLabel(playbackSpeed);
    // Unmapped speeds send no StateEnd, matching trackStateStart, so neither half of the pair is
    // sent for them.
    if (label != null) {
      HashMap<String,Object> customData = Media.createStateObject(label);
      mediaTracker.trackEvent(Media.Event.StateEnd, customData, null);
    }
  }

  private void trackStateStart(final float playbackSpeed) {
    new StringBuilder().append("StateStart playbackSpeed:").append(playbackSpeed);
    final String label = speedLabel(playbackSpeed);
    if (label != null) {
      HashMap<String, Object> customData =  Media.createStateObject(label);
      mediaTracker.trackEvent(Media.Event.StateStart, customData, null);
    }
  }

  private void startPositionUpdates() {
    stopPositionUpdates();
    handler.postDelayed(positionUpdater, UPDATE_INTERVAL_MS);
  }

  private void stopPositionUpdates() {
    handler.removeCallbacks(positionUpdater);
  }

  @Override
  public void trackSessionStart(final boolean isLive, final String contentId, final long duration) {
    new StringBuilder().append("trackSessionStart contentId=").append(contentId).append(" duration=").append(duration);
    this.isLive = isLive;
    this.sessionStartTimeSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    startPositionUpdates();
    mediaTracker.trackSessionStart(buildSessionInfo(isLive, contentId, duration), null);
  }

  @Override
  public void trackBitrateChange() {
    mediaTracker.updateQoEObject(buildQoeData());
    mediaTracker.trackEvent(Media.Event.BitrateChange,null,null);
  }

  @Override
  public void trackComplete() {
    // Closes the open speed state before trackComplete so the state ends inside the completed
    // content.
    if (isTrackingSpeed()) {
      trackStateEnd(playbackSpeed);
    }
    mediaTracker.trackComplete();
    stopPositionUpdates();
  }

  @Override
  public void trackSessionStartWithSpeed(final boolean isLive,
                                                 final String contentId,
                                                 final long duration,
                                                 final float playbackSpeed) {

    new StringBuilder().append("trackSessionStart contentId=").append(contentId).append(" duration=").append(duration)
        .append(" playbackSpeed=").append(playbackSpeed);
    this.isLive = isLive;
    // The speed state is not opened here; the first trackPlay opens it.
    this.playbackSpeed = playbackSpeed;
    this.sessionStartTimeSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    startPositionUpdates();
    mediaTracker.trackSessionStart(buildSessionInfo(isLive, contentId, duration), null);
  }

  @Override
  public void trackPause() {
    // Pause ends the speed state that trackPlay opened.
    if (isTrackingSpeed()) {
      trackStateEnd(playbackSpeed);
    }
    mediaTracker.trackPause();
  }

  @Override
  public void trackPlay() {
    // Play opens a speed state, which the next pause or complete closes.
    mediaTracker.trackPlay();
    if (isTrackingSpeed()) {
      trackStateStart(playbackSpeed);
    }
  }

  @Override
  public void changePlaybackSpeed(final float playbackSpeed, final boolean isPlaying) {
    // Speed changes on a live stream are ignored entirely and not even stored.
    if (!isLive) {
      new StringBuilder().append("changePlaybackSpeed playbackSpeed:").append(playbackSpeed).append(" isPlaying:").append(isPlaying);
      // Playing at 1.0 and switching to 1.5 sends StateEnd playback_speed_100 then StateStart
      // playback_speed_150; when paused only the new speed is stored and the next trackPlay opens
      // its state.
      if (isPlaying) {
        trackStateEnd(this.playbackSpeed);
        trackStateStart(playbackSpeed);
      }
      this.playbackSpeed = playbackSpeed;
    }
  }

  @Override
  public void releaseTracker()
  {
    // Closes the speed state before trackSessionEnd so it falls inside the session; at speed 0
    // speedLabel finds no label and no event is sent.
    trackStateEnd(playbackSpeed);
    mediaTracker.trackSessionEnd();
    stopPositionUpdates();
  };
}
