/*
 * Loads TV and radio programme guides and radio catch-up data as Flowables. Each method fills a
 * placeholder in the caller's URL and asks a per-repository ServiceFactory for a freshly built
 * service. The TV and radio guide services need a stored config for their base URL, so the
 * ServiceFactory throws NullPointerException if either is called before one exists.
 */
package app.api;

import android.content.Context;

import io.reactivex.Flowable;

import java.util.List;

import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.epg.RadioEpg;
import jp.telreno.android.model.epg.TvEpg;

public class EpgRepository {

    private final Context context;

    private final ServiceFactory api;

    public EpgRepository(Context context) {
        this.context = context;
        this.api = new ServiceFactory(context);
    }

    //----------------------------------------------------------------------------------------------
    // TV Service

    public Flowable<List<TvEpg>> getTvEpg(String url,
                                     Location status) {
        // status must be non-null. Every "{area_code}" in the URL becomes its area code, and the
        // converter lifts channel.item out of the response.
        return api.createEpgService()
                .fetchTvEpg(url.replace("{area_code}", status.getAreaCode()))
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------
    // Radio Service

    public Flowable<List<RadioEpg>> getRadioEpg(String url,
                                           String lang) {
        // The converter binds the list from data.schedule.
        return api.createRadioEpgService()
                .fetchRadioEpg(url.replace("{lang}", lang))
                .toFlowable();
    }

    public Flowable<RadioCatchUp> getRadioCatchUp(String url,
                                             String lang) {
        // The converter for this service uses a plain Gson with no unwrapping.
        return api.createRadioCatchUpService()
                .fetchRadioCatchUp(url.replace("{lang}", lang))
                .toFlowable();
    }

}
