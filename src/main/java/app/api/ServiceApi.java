/*
 * Retrofit GET on a caller-given full URL that decodes one Service object.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.service.Service;

public interface ServiceApi {

    @GET
    Single<Service> fetchServices(@Url String url);
}
