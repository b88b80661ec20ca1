/*
 * Retrofit GET on a caller-given full URL that decodes a list of TvEpg entries.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.epg.TvEpg;

public interface TvEpgApi {

    @GET
    Single<List<TvEpg>> fetchTvEpg(@Url String url);
}
