/*
 * Data-binding observable that holds the playback status of one media item and turns raw player
 * values into what the screen shows. Player callbacks push milliseconds and states through the
 * setters, and each setter raises binding property ids so bound views re-read the getters. Getters
 * derive a time string, whole-second counts for seek bars, and a play, pause or replay icon.
 * fromUrl builds a live item that has only a URL, while create builds a labelled item whose text
 * is passed through NetworkUrls.prefixBaseUrl with the news prefix.
 */
package app.model;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import app.binding2.DateUtils;
import app.binding2.NetworkUrls;
import jp.or.evnedor.nhkworld.tv.R;

public class PlaybackState extends androidx.databinding.BaseObservable {
    /**
     * Divisor for the whole-second getters; integer division truncates, so 1999 ms becomes 1
     * second.
     */
    private static final long SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    private final String label;
    private String text;
    private String url;
    private PlayState state = PlayState.None;
    private final boolean live;
    private long position;
    private long duration;
    private long buffered;
    private int seekSecond;

    /**
     * Only fromUrl uses this: the label stays null and the item always counts as live.
     */
    private PlaybackState() {
        label = null;
        live = true;
    }

    private PlaybackState(String newsPrefix, String label, String text, boolean live) {
        this.label = label;
        this.text = NetworkUrls.prefixBaseUrl(text, newsPrefix);
        this.live = live;
    }

    public static PlaybackState fromUrl(String url) {
        PlaybackState state = new PlaybackState();
        state.url = url;
        return state;
    }

    public static PlaybackState create(String newsPrefix, String label, String text, boolean live) {
        return new PlaybackState(newsPrefix, label, text, live);
    }

    /**
     * While Seeking it shows the pending seek time, in every other state the buffered value; the
     * hour format depends on position, not on the value shown.
     */
    public String getDisplayTime() {
        return DateUtils.formatDurationWith(
                state == PlayState.Seeking ? getSeekPositionMs() : buffered,
                isOverAnHour()
        );
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    /**
     * The comparison is strict, so exactly 3,600,000 ms is still formatted without hours.
     */
    private boolean isOverAnHour() {
        return position > TimeUnit.HOURS.toMillis(1);
    }

    public boolean isLive() {
        return live;
    }

    public boolean isLabelEmpty() {
        return TextUtils.isEmpty(label);
    }

    public void setDuration(long duration) {
        this.duration = duration;
        notifyPropertyChanged(32);
    }

    public void setBuffered(long buffered) {
        this.buffered = buffered;
        notifyPropertyChanged(34);
        notifyPropertyChanged(33);
    }

    public void setPosition(long position) {
        this.position = position;
        notifyPropertyChanged(17);
        notifyPropertyChanged(31);
    }

    public void setState(PlayState state) {
        this.state = state;
        notifyPropertyChanged(26);
    }

    /**
     * Only getSeekPositionMs and the display time read this; storing it does not move playback.
     */
    public void setSeekSecond(int seekSecond) {
        this.seekSecond = seekSecond;
        notifyPropertyChanged(34);
    }

    /**
     * Applies the same prefixBaseUrl step as the constructor, so text set later matches text given
     * at creation.
     */
    public void setText(String newsPrefix, String text) {
        this.text = NetworkUrls.prefixBaseUrl(text, newsPrefix);
        notifyPropertyChanged(35);
    }

    public String getPositionText() {
        return DateUtils.formatDuration(position);
    }

    /**
     * Pause while playing, replay after completion, and play for every other state, including
     * Paused and Seeking.
     */
    public int getIconResId() {
        switch (state) {
            case Playing:
                return R.drawable.ic_pause;
            case Complete:
                return R.drawable.ic_replay;
            default:
                return R.drawable.ic_play;
        }
    }

    public int getPositionSeconds() {
        return (int) (position / SECOND_MILLIS);
    }

    /**
     * With position 65300 ms, seekSecond 65 returns 65300, keeping the sub-second part, while
     * seekSecond 70 returns 70000.
     */
    public long getSeekPositionMs() {
        // 実際のポジションとシーク秒数が一致しているならそれを使う
        if (seekSecond == getPositionSeconds()) {
            return position;
        } else {
            return seekSecond * SECOND_MILLIS;
        }
    }

    public int getDurationSeconds() {
        return (int) (duration / SECOND_MILLIS);
    }

    public int getBufferedSeconds() {
        return (int) (buffered / SECOND_MILLIS);
    }

    public enum PlayState {
        None,
        Initialized,
        Prepared,
        Playing,
        Paused,
        Complete, // 再生完了
        Seeking
    }
}
