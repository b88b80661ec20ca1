/*
 * Retrofit GET on a caller-given full URL that decodes the body as a list of on-demand categories.
 */
package app.api;

import retrofit2.http.GET;
import io.reactivex.Single;
import retrofit2.http.Url;

import java.util.List;

import jp.telreno.android.model.ondemand.OnDemandCategory;

public interface OnDemandCategoryApi {

    @GET
    Single<List<OnDemandCategory>> fetchCategories(@Url String url);
}
