package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.ondemand.OnDemandCategory;

/**
 * Fetches the on-demand category list from the full address in url.
 */
public interface OnDemandCategoryApi {

    @f_2
    b8.p_2<List<OnDemandCategory>> fetchCategories(@hb.x_2 String url);
}
