/*
 * Gson-mapped VOD playlist, holding id, title, track count, square image and its list of track
 * entries. It implements java.io.Serializable, and its VodPlaylistDetail elements do too.
 */
package jp.telreno.android.model.ondemand;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

import com.google.gson.annotations.SerializedName;

/**
 * VOD playlist json model
 */
@ToString
public class VodPlaylist implements Serializable {

    @Getter
    @SerializedName("playlist_id")
    private String mPlaylistId;

    @Getter
    @SerializedName("title_clean")
    private String mTitleClean;

    /**
     * This is the count reported by the payload. Nothing here ties it to the size of mTracks.
     */
    @Getter
    @SerializedName("track_total")
    private Integer mTrackTotal;

    @Getter
    @SerializedName("image_square")
    private String mImageSquare;

    @Getter
    @SerializedName("track")
    private List<VodPlaylistDetail> mTracks;
}
