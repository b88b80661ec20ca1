/*
 * Retrofit interface that GETs the caller's URL and binds it to StreamingUrlsRadio.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.config.StreamingUrlsRadio;

public interface RadioStreamingService {

    @GET
    Single<StreamingUrlsRadio> fetchRadioStreaming(@Url String url);

}
