package app.api;

import hb.f_2;

import java.util.List;

import jp.telreno.android.model.information.Information;

public interface InformationService {

    /**
     * The response is parsed with the "notice" member unwrapped when present.
     */
    @f_2
    b8.p_2<List<Information>> fetchInformation(@hb.x_2 String url);

}
