package app.api;

import hb.f_2;

import jp.telreno.android.model.ondemand.OnDemandPrograms;

/**
 * Fetches the program map response from the full address in url.
 */
public interface OnDemandProgramsApi {

    @f_2
    b8.p_2<OnDemandPrograms> fetchPrograms(@hb.x_2 String url);
}
