/*
 * Retrofit GET on a caller-given full URL that decodes a list of tabs.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.config.Tab;

public interface TabApi {

    @GET
    Single<List<Tab>> fetchTabs(@Url String url);
}
