package app.view;

import com.google.android.gms.cast.MediaInfo;

import java.util.List;

import app.model.EpisodeItem;
import jp.telreno.android.model.ondemand.VodEpisode;

/**
 * VOD episode detail screen.
 */
public interface EpisodeListener {

    /**
     * Plays the episode, with captions in captionLang when hasCaption.
     */
    void startPlayer(VodEpisode episode, boolean hasCaption, String captionLang);

    void loadEpisode(EpisodeItem item);

    /**
     * Episodes of the same genre.
     */
    void showSuggestions(List<EpisodeItem> episodes);

    /**
     * The resolved stream path.
     */
    void showSubtitle(String subtitleUrl);

    void onPlaybackError();

    void setCastMedia(MediaInfo mediaInfo);
}
