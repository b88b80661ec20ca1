package app.api;

import hb.f_2;

import jp.telreno.android.model.service.Service;

/**
 * Fetches the service object from the full address given in url.
 */
public interface ServiceApi {

    @f_2
    b8.p_2<Service> fetchServices(@hb.x_2 String url);
}
