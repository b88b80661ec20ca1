package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;

/**
 * Both calls take the full, already filled address as url.
 */
public interface EpisodeApi {

    @f_2
    b8.p_2<List<VodEpisode>> fetchVodEpisodes(@hb.x_2 String url);

    @f_2
    b8.p_2<List<RodEpisode>> fetchRodEpisodes(@hb.x_2 String url);
}
