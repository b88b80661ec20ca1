package app.model;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.databinding.BaseObservable;

import java.util.concurrent.TimeUnit;

import app.binding2.DateUtils;
import jp.or.evnedor.nhkworld.tv.R;
import jp.telreno.android.service.AudioPlaybackService;

/**
 * State of the audio controller bar, fed from the media session. The seek bar counts in seconds;
 * while the user drags it, session updates leave the position alone.
 */
public class AudioControllerViewModel extends BaseObservable {
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private String title;
    private int state = PlaybackStateCompat.STATE_NONE;
    private long position;
    private long buffered;
    private long duration;
    private boolean trackingTouch = false;

    /**
     * Only the title is shown in the bar; the date is not.
     */
    public void setMetadata(String title, String date) {
        this.title = title;
        notifyPropertyChanged(17);
    }

    /**
     * The duration travels in the state's extras. It has no property id of its own, so the whole
     * model is notified.
     */
    public void updatePlaybackState(PlaybackStateCompat playbackState) {
        if (playbackState == null) {
            return;
        }
        state = playbackState.getState();
        buffered = playbackState.getBufferedPosition();
        Bundle extras = playbackState.getExtras();
        if (extras != null) {
            duration = extras.getLong(AudioPlaybackService.CUSTOM_MEDIA_DURATION);
        }
        if (!trackingTouch) {
            position = playbackState.getPosition();
        }
        notifyChange();
    }

    /**
     * Moves the shown position with the user's drag; the seek itself happens on release.
     */
    public void updateProgress(int progress) {
        position = progressToPosition(progress);
        notifyPropertyChanged(16);
        notifyPropertyChanged(34);
    }

    public void setTrackingTouch(boolean trackingTouch) {
        this.trackingTouch = trackingTouch;
    }

    public long progressToPosition(int progress) {
        return progress * SECOND_MILLIS;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrentTime() {
        return DateUtils.formatDuration(position);
    }

    public String getDurationText() {
        return DateUtils.formatDuration(duration);
    }

    public int getMaxProgress() {
        return (int) (duration / SECOND_MILLIS);
    }

    public int getProgress() {
        return (int) (position / SECOND_MILLIS);
    }

    public int getSecondaryProgress() {
        return (int) (buffered / SECOND_MILLIS);
    }

    /**
     * Connecting and buffering count as loading.
     */
    public boolean isLoading() {
        return state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING;
    }

    /**
     * The session's current state, which the play button hands to the fragment: at STATE_PLAYING
     * it calls PlaybackController.play(), which sends the session's pause.
     */
    public int getPlaybackState() {
        return state;
    }

    public int getNextIconRes() {
        return state == PlaybackStateCompat.STATE_PLAYING ? R.drawable.ic_pause : R.drawable.ic_play;
    }
}
