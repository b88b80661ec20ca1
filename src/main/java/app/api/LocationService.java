package app.api;

import hb.f_2;

import jp.telreno.android.model.config.Location;

public interface LocationService {

    /**
     * Takes the complete URL after the caller has replaced "{lang}".
     */
    @f_2
    b8.p_2<Location> fetchLocation(@hb.x_2 String url);

}
