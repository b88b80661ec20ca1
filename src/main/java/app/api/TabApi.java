package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.config.Tab;

/**
 * Fetches the tab list from the full address given in url.
 */
public interface TabApi {

    @f_2
    b8.p_2<List<Tab>> fetchTabs(@hb.x_2 String url);
}
