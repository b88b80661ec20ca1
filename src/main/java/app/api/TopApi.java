package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.ondemand.VodStream;

/**
 * Fetches the VOD stream object from the full address in url, with {vod_id} already filled.
 */
public interface TopApi {

    @GET
    Single<VodStream> fetchVodStream(@Url String url);
}
