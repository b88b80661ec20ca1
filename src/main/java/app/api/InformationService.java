/*
 * Retrofit interface that GETs the caller's URL and binds the response to a list of Information.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.information.Information;

public interface InformationService {

    @GET
    Single<List<Information>> fetchInformation(@Url String url);

}
