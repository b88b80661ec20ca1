package app.api;

import hb.f_2;

import jp.telreno.android.model.config.StreamingUrlsTv;

public interface TvStreamingService {

    /**
     * The URL is used exactly as passed, with no placeholder replacement.
     */
    @f_2
    b8.p_2<StreamingUrlsTv> fetchTvStreaming(@hb.x_2 String url);

}
