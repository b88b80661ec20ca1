/*
 * Loads news audio data as a Flowable, using a converter that strips a top-level "data" envelope.
 * The "{lang}" placeholder in the caller's URL is filled before the request, and the base URL
 * comes from the stored config.
 */
package app.api;

import android.content.Context;

import io.reactivex.Flowable;

import jp.telreno.android.model.news.NewsAudio;

public class NewsRepository {

    private final Context context;

    private final ServiceFactory api;

    public NewsRepository(Context context) {
        this.context = context;
        this.api = new ServiceFactory(context);
    }

    //----------------------------------------------------------------------------------------------
    // News Service

    public Flowable<NewsAudio> getNewsAudio(String url,
                                       String lang) {
        // Every literal "{lang}" is replaced; a URL without it is requested unchanged.
        return api.createNewsAudioService()
                .fetchNewsAudio(url.replace("{lang}", lang))
                .toFlowable();
    }
}
