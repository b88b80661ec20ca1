package app.api;

import hb.f_2;

import jp.telreno.android.model.config.LangSet;

public interface LangSetService {

    /**
     * Called once per language, with "{lang}" already replaced in the URL.
     */
    @f_2
    b8.p_2<LangSet> fetchLangSet(@hb.x_2 String url);

}
