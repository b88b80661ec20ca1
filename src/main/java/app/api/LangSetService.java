/*
 * Retrofit interface that GETs a caller-built URL and binds it to a LangSet.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import jp.telreno.android.model.config.LangSet;

public interface LangSetService {

    @GET
    Single<LangSet> fetchLangSet(@Url String url);

}
