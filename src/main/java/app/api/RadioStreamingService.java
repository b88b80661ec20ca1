package app.api;

import hb.f_2;

import jp.telreno.android.model.config.StreamingUrlsRadio;

public interface RadioStreamingService {

    /**
     * The URL is used exactly as passed, with no placeholder replacement.
     */
    @f_2
    b8.p_2<StreamingUrlsRadio> fetchRadioStreaming(@hb.x_2 String url);

}
