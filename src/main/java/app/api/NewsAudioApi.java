package app.api;

import hb.f_2;

import jp.telreno.android.model.news.NewsAudio;

/**
 * Fetches the news audio object from the full address given in url.
 */
public interface NewsAudioApi {

    @f_2
    b8.p_2<NewsAudio> fetchNewsAudio(@hb.x_2 String url);
}
