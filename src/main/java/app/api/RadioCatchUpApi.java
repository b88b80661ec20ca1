/*
 * Retrofit GET on a caller-given full URL that decodes one RadioCatchUp object.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.epg.RadioCatchUp;

public interface RadioCatchUpApi {

    @GET
    Single<RadioCatchUp> fetchRadioCatchUp(@Url String url);
}
