/*
 * Retrofit GET on a caller-given full URL that decodes one NewsAudio object.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.news.NewsAudio;

public interface NewsAudioApi {

    @GET
    Single<NewsAudio> fetchNewsAudio(@Url String url);
}
