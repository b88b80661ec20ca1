/*
 * Retrofit interface for the config fetch. Returning the full Response keeps the headers, which
 * ConfigRepository reads the Date from.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Url;

import jp.telreno.android.model.config.Config;

public interface ConfigService {

    @GET
    Single<Response<Config>> fetchConfig(@Url String url);

}
