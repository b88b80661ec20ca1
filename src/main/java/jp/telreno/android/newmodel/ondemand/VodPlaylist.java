/*
 * Holds one video playlist parsed from JSON, with its id, title, track count, square image and
 * track details. It is Serializable rather than Parcelable, and so is its track type, so each
 * track can be serialized with the playlist.
 */
package jp.telreno.android.newmodel.ondemand;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

@ToString
public class VodPlaylist implements Serializable {
    @SerializedName("playlist_id")
    @Getter
    private String mPlaylistId;

    @SerializedName("title_clean")
    @Getter
    private String mTitleClean;

    @SerializedName("track_total")
    @Getter
    private Integer mTrackTotal;

    @SerializedName("image_square")
    @Getter
    private String mImageSquare;

    @SerializedName("track")
    @Getter
    private List<VodPlaylistDetail> mTracks;
}
