package jp.telreno.android.model.ondemand;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.ToString;

import u7.c_2;

/**
 * VOD playlist json model
 */
@ToString
public class VodPlaylist implements Serializable {

    @Getter
    @c_2("playlist_id")
    private String mPlaylistId;

    @Getter
    @c_2("title_clean")
    private String mTitleClean;

    @Getter
    @c_2("track_total")
    private Integer mTrackTotal;

    @Getter
    @c_2("image_square")
    private String mImageSquare;

    /**
     * May be null, because there is no empty-list fallback. Serializing the playlist also
     * serializes each VodPlaylistDetail track.
     */
    @Getter
    @c_2("track")
    private List<VodPlaylistDetail> mTracks;
}
