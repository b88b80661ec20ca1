/*
 * Wraps a VodPlaylist for display. At construction it takes the track total, the square image with
 * the base URL prefixed, and the cleaned title, and it keeps the playlist itself for callers.
 */
package app.model;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

import app.binding2.NetworkUrls;
import jp.telreno.android.model.ondemand.VodPlaylist;

public class PlaylistItem extends BaseObservable implements Serializable {
    private final VodPlaylist playlist;
    private final String imageUrl;
    private final String title;
    private final Integer trackCount;

    public PlaylistItem(VodPlaylist playlist, String baseUrl) {
        this.trackCount = playlist.getTrackTotal();
        this.imageUrl = NetworkUrls.prefixBaseUrl(playlist.getImageSquare(), baseUrl);
        this.title = playlist.getTitleClean();

        this.playlist = playlist;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean hasTrackCount() {
        return !TextUtils.isEmpty(getTrackCountText());
    }

    public String getTrackCountText() {
        // Null, zero or negative counts give an empty string, so hasTrackCount is false; a count
        // of 12 gives "12".
        return trackCount != null && trackCount > 0 ? String.valueOf(trackCount) : "";
    }

    public VodPlaylist getPlaylist() {
        return playlist;
    }
}
