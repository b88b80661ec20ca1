/*
 * Retrofit interface that GETs a caller-built URL and binds it to a Location.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.config.Location;

public interface LocationService {

    @GET
    Single<Location> fetchLocation(@Url String url);

}
