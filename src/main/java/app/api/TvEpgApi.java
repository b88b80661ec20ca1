package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.epg.TvEpg;

/**
 * Fetches the TV schedule list from the full address given in url.
 */
public interface TvEpgApi {

    @f_2
    b8.p_2<List<TvEpg>> fetchTvEpg(@hb.x_2 String url);
}
