package app.ui;

import com.google.android.gms.cast.MediaInfo;

import java.util.List;

import app.model.ItemViewModel;

/**
 * VOD playlist screen.
 */
public interface PlaylistListener {

    void showItems(List<ItemViewModel> items);

    /**
     * Plays the track; the first one after a load.
     */
    void selectVideo(ItemViewModel item);

    void playStream(String playlistUrl);

    void onPlayError();

    /**
     * The playlist as cast media.
     */
    void showCastMedia(List<MediaInfo> items);

    void onLoadFinished();

    void requestFullScreen();
}
