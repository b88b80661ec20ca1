/*
 * Retrofit interface with two GET calls on a full URL supplied by the caller, one decoding a list
 * of VOD episodes and one a list of ROD episodes.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;

public interface EpisodeApi {

    @GET
    Single<List<VodEpisode>> fetchVodEpisodes(@Url String url);

    @GET
    Single<List<RodEpisode>> fetchRodEpisodes(@Url String url);
}
