package app.api;

import hb.f_2;

import jp.telreno.android.model.epg.RadioCatchUp;

/**
 * Fetches the radio catch-up object from the full address in url.
 */
public interface RadioCatchUpApi {

    @f_2
    b8.p_2<RadioCatchUp> fetchRadioCatchUp(@hb.x_2 String url);
}
