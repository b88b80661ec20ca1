/*
 * Reports audio playback to a Media library tracker. A session start sends the stream metadata and
 * an initial bitrate event, then a Handler posts the playhead from PlayerInfo once a second until
 * completion or release. Speed-related calls throw, since audio tracks no speed states. Release
 * stops the updates, ends the session and clears the tracker reference.
 */
package playback.tracking;

import android.os.Handler;

import com.adobe.marketing.mobile.Media;
import com.adobe.marketing.mobile.MediaTracker;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AudioPlaybackTracker implements PlaybackTracker {
  private static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
  private static final String TAG = AudioPlaybackTracker.class.getSimpleName();

  private final PlayerInfo playerInfo;
  /**
   * The no-argument Handler binds to the constructing thread's Looper, so position updates run on
   * that thread.
   */
  private final Handler handler = new Handler();

  /**
   * closeSession sets this to null, which is how a repeated release is recognised and skipped.
   */
  private MediaTracker mediaTracker = Media.createTracker();


  public AudioPlaybackTracker(final PlayerInfo playerInfo) {
    this.playerInfo = playerInfo;
  }


  private HashMap<String, Object> buildSessionInfo(final boolean isLive,
                                                          final String contentId,
                                                          final long duration) {
    final String streamType = isLive ? "live" : "vod";
    // Live streams report duration 0 since they have no fixed length; a 240-second on-demand track
    // reports 240.0.
    double trackedDuration = isLive ? 0 : duration;

    HashMap<String, Object> properies  = Media.createMediaObject(contentId,contentId,trackedDuration,streamType,Media.MediaType.Audio);

    return properies;
  }


  private HashMap<String, Object> buildQoeData() {
    // Only the bitrate is real; the remaining QoE fields are passed as zero.
    return Media.createQoEObject(currentBitrate(), 0.0, 0.0,0);
  }

  private void closeSession() {
    if (mediaTracker != null) {
      stopPositionUpdates();
      mediaTracker.trackSessionEnd();
      mediaTracker = null;
    }
  }

  private int currentBitrate() {
    return playerInfo.getBitrate();
  }


  /**
   * Reposts itself after each update, so a single post keeps it running once a second until
   * stopPositionUpdates removes it.
   */
  private final Runnable positionUpdater = new Runnable() {
    @Override
    public void run() {
      mediaTracker.updateCurrentPlayhead(playerInfo.getCurrentPositionSec());
      handler.postDelayed(this, UPDATE_INTERVAL_MS);
    }
  };

  private void startPositionUpdates() {
    // Removing first keeps a second start from queuing a duplicate updater that would double the
    // update rate.
    stopPositionUpdates();
    handler.postDelayed(positionUpdater, UPDATE_INTERVAL_MS);
  }

  private void stopPositionUpdates() {
    handler.removeCallbacks(positionUpdater);
  }


  @Override
  public void trackSessionStart(final boolean isLive, final String contentId, final long duration) {
    startPositionUpdates();
    mediaTracker.trackSessionStart(buildSessionInfo(isLive, contentId, duration), null);
    // Sends the starting bitrate so the session carries QoE data from its first moment.
    trackBitrateChange();
  }

  @Override
  public void trackBitrateChange() {
    mediaTracker.updateQoEObject(buildQoeData());
    mediaTracker.trackEvent(Media.Event.BitrateChange, null, null);
  }

  @Override
  public void trackComplete() {
    stopPositionUpdates();
    mediaTracker.trackComplete();
  }

  @Override
  public void trackSessionStartWithSpeed(boolean isLive, String contentId, long duration, float playbackSpeed) {
    throw new UnsupportedOperationException("not supported for audio playback");
  }

  @Override
  public void trackPause() {
    mediaTracker.trackPause();
  }

  @Override
  public void trackPlay() {
    mediaTracker.trackPlay();
  }

  @Override
  public void changePlaybackSpeed(float playbackSpeed, boolean isPlaying) {
    throw new UnsupportedOperationException("not supported for audio playback");
  }

  @Override
  public void releaseTracker(){
    closeSession();
  }
}
