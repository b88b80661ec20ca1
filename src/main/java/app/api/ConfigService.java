package app.api;

import hb.f_2;

import jp.telreno.android.model.config.Config;

public interface ConfigService {

    /**
     * Returns the full response so ConfigRepository can read its "Date" value.
     */
    @f_2
    b8.p_2<eb.r_2<Config>> fetchConfig(@hb.x_2 String url);

}
