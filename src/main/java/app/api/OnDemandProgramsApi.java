/*
 * Retrofit GET on a caller-given full URL that decodes one OnDemandPrograms response.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.ondemand.OnDemandPrograms;

public interface OnDemandProgramsApi {

    @GET
    Single<OnDemandPrograms> fetchPrograms(@Url String url);
}
