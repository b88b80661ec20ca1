/*
 * Fetches the remote config and related resources (language sets, locations, tabs, information,
 * streaming URLs, services) and exposes each Retrofit Single as a Flowable. Each method asks
 * ServiceFactory for a newly built service when it is called, while the request itself waits for
 * subscription. loadConfig also stores clock values and the config. Most other loads read their
 * base URL from that stored config, so calling them before any config is stored throws
 * NullPointerException at call time.
 */
package app.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Pair;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.repository.ConfigStorage;
import app.repository.DateRepository;
import resources.ApiFactory;
import app.binding2.DateUtils;
import app.binding2.LocaleUtils;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.config.StreamingUrlsRadio;
import jp.telreno.android.model.config.StreamingUrlsTv;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.information.Information;
import jp.telreno.android.model.service.Service;

public class ConfigRepository {

    private final Context context;

    private final ConfigStorage configStore;
    /**
     * One factory per repository. Once it resolves a base URL it keeps it, so a later config
     * change does not alter this repository's loads.
     */
    private final ServiceFactory api;

    /**
     * The context's application must be a TelreNoPhoneApplication, or the cast throws
     * ClassCastException.
     */
    public ConfigRepository(Context context) {
        this.context = context;

        this.configStore = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getConfigStorage();
        this.api = new ServiceFactory(context);
    }

    //----------------------------------------------------------------------------------------------
    // Config Service

    public Flowable<Config> loadConfig() {
        // storeBootTime sees the whole response, headers included, before it is mapped with
        // Response::body and passed on.
        return api.createConfigService()
                .fetchConfig(ApiFactory.getConfigUrl(context))
                .doOnSuccess(this::storeBootTime)
                .map(Response::body)
                .toFlowable();
    }

    /**
     * Runs before the body is mapped and stores three values: the server Date header in
     * milliseconds, the elapsedRealtime at response time, and the server-minus-device offset.
     * Example: a header of 10:00:05 read while the device clock shows 10:00:00 gives a difference
     * of 5000 ms; a device clock that runs ahead gives a negative value.
     */
    private void storeBootTime(Response<Config> response) {

        Date date = null;
        String dateString = response.headers().get("Date");
        // A missing or empty header, or a null parse result, leaves date null.
        if (!TextUtils.isEmpty(dateString)) {
            date = DateUtils.parseDate(dateString);
        }

        // elapsedRealtime counts from boot and is not affected by changes to the device wall
        // clock.
        long bootTime = SystemClock.elapsedRealtime();

        // Without a date the offset falls back to 0 and setDateHeader is skipped, yet the boot
        // time and offset are still overwritten.
        long difference = 0;
        if (date != null) {
            difference = date.getTime() - System.currentTimeMillis();
            DateRepository.setDateHeader(context, date.getTime());
        }

        DateRepository.setBootTime(context, bootTime);
        DateRepository.setDifferenceTime(context, difference);

        // A null body skips the save, so the previously stored config remains.
        if (response.body() != null) {
            // Save the config.
            this.configStore.setConfig(
                    response.body()
            );
        }
    }

    //----------------------------------------------------------------------------------------------
    // Lang Set Service

    public Flowable<List<Information>> loadInformation(String url) {
        // The converter for this service registers NoticeUnwrapFactory, so the list is bound from
        // a top-level "notice" member when one is present.
        return api.createInformationService()
                .fetchInformation(url)
                .toFlowable();
    }

    public Flowable<Map<String, LangSet>> loadLangSets(String url, String selectedLang) {
        // The selected code comes first, and "en" is added as a fallback unless LocaleUtils judges
        // the selection English: "ja" gives ["ja", "en"], while "en" gives ["en"].
        List<String> languages = new ArrayList<>();
        languages.add(selectedLang);
        if (!LocaleUtils.isEnglish(selectedLang)) {
            languages.add("en");
        }
        return loadLangSetMap(url, languages);
    }

    private Flowable<Map<String, LangSet>> loadLangSetMap(String url, List<String> languages) {
        // flatMap runs the fetches concurrently, so pairs arrive in completion order. toMap keys
        // them by code and emits one map only after all fetches complete. A failure in any fetch
        // errors the whole Flowable, and no partial map is emitted.
        return Flowable.fromIterable(languages)
                .flatMap(code -> loadLangSetSource(url, code))
                .toMap(pair -> pair.first, pair -> pair.second)
                .toFlowable();
    }

    private Publisher<Pair<String, LangSet>> loadLangSetSource(String url, String langSetCode) {
        return loadLangSetPage(url, langSetCode);
    }

    private Flowable<Pair<String, LangSet>> loadLangSetPage(String url, String langSetCode) {
        return api.createLangSetService()
                .fetchLangSet(url.replace("{lang}", langSetCode))
                .map(langSet -> Pair.create(langSetCode, langSet))
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------
    // Location Service

    public Flowable<Location> loadLocation(String url, String langSetCode) {
        return api.createLocationService()
                .fetchLocation(url.replace("{lang}", langSetCode))
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------

    public Flowable<List<Tab>> loadTabs(String url, String lang) {
        return api.createTabService()
                .fetchTabs(url.replace("{lang}", lang))
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------
    // Radio Service

    public Flowable<StreamingUrlsRadio> loadRadioStreaming(String url) {
        return api.createRadioStreamingService()
                .fetchRadioStreaming(url)
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------
    // TV Service

    public Flowable<StreamingUrlsTv> loadTvStreaming(String url) {
        return api.createTvStreamingService()
                .fetchTvStreaming(url)
                .toFlowable();
    }

    //----------------------------------------------------------------------------------------------

    public Flowable<Service> loadServices() {
        // Uses ApiFactory's service host and a no-cache client, so unlike most loads here it does
        // not need a stored config.
        return this.api.createServiceService()
                .fetchServices(ApiFactory.getServiceUrl(context))
                .toFlowable();
    }
}
