/*
 * Loads on-demand categories, program maps, episode lists, playlists and stream details by filling
 * placeholders such as {mode}, {key}, {lang} and {count} in URL templates and calling Retrofit
 * services obtained from a ServiceFactory. Each Single result becomes a Flowable that emits once
 * or fails. VOD and ROD episode lookups follow the same plan: try the program key, and when that
 * gives nothing, query each id as a category and merge the lists; the "After" variants also drop
 * one given episode. Site categories pair TV categories per language with radio categories for one
 * language.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import io.reactivex.Flowable;

import org.reactivestreams.Publisher;

import app.binding2.DomesticContentException;
import app.binding2.LocaleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.telreno.android.model.config.ApiItem;
import jp.telreno.android.model.ondemand.OnDemandCategory;
import jp.telreno.android.model.ondemand.OnDemandPrograms;
import jp.telreno.android.model.ondemand.OnDemandProgramsItem;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.telreno.android.model.ondemand.VodPlaylist;
import jp.telreno.android.model.ondemand.VodPlaylistDetail;
import jp.telreno.android.model.ondemand.VodStream;

public class OnDemandRepository {

    private final Context context;
    private final ServiceFactory apiFactory;

    /**
     * The ServiceFactory is built once here and asked for the needed service on each fetch.
     */
    public OnDemandRepository(Context context) {
        this.context = context;
        this.apiFactory = new ServiceFactory(context);
    }

    /**
     * zip emits one Pair once both sides have emitted: first a language-to-categories map for the
     * TV URL, then the radio list. Failed category requests already turn into empty lists, so one
     * failing side yields an empty entry rather than an error.
     */
    public Flowable<Pair<Map<String, List<OnDemandCategory>>, List<OnDemandCategory>>> fetchSiteCategories(ApiItem api, String lang) {
        return Flowable.zip(
                fetchCategoriesWithFallback(api.getTvUrl(), lang),
                fetchRadioCategories(api.getRadioUrl(), lang),
                Pair::create
        );
    }

    /**
     * The URL is used as given; no placeholders are filled.
     */
    public Flowable<List<OnDemandCategory>> fetchOnDemandCategories(String url) {
        return fetchCategories(url);
    }

    /**
     * Emits the decoded list once and completes, or ends with the request's error.
     */
    public Flowable<List<RodEpisode>> fetchRodEpisodesByUrl(final String url) {
        return apiFactory.createEpisodeService().fetchRodEpisodes(url).toFlowable();
    }

    public Flowable<List<RodEpisode>> fetchRodEpisodesByCategory(String url, String key, String lang) {
        return fetchRodEpisodesByUrl(buildCategoryUrl(url, key, lang));
    }

    public Flowable<List<RodEpisode>> fetchRodEpisodesByProgram(String url, String key, String lang) {
        return fetchRodEpisodesByUrl(buildProgramUrl(url, key, lang));
    }

    /**
     * Uses the radio programs service and reorders the map by each item's sort key, ignoring case.
     */
    public Flowable<LinkedHashMap<String, OnDemandProgramsItem>> fetchProgramMap(String url) {
        return apiFactory.createRadioProgramsService().fetchPrograms(url).map(OnDemandRepository::sortedProgramMap).toFlowable();
    }

    // Loads by program key and falls back to the individual ids when that yields nothing.
    public Flowable<List<RodEpisode>> fetchRodEpisodes(String vodUrl, String vodKey, List<String> vodIds, String lang) {

        // Nothing to look up: emits an empty list without any request.
        if(TextUtils.isEmpty(vodKey) && (vodIds == null || vodIds.isEmpty())) {
            return Flowable.just(Collections.emptyList());
        }

        // A non-empty key takes priority; the ids are used only if the program lookup returns an
        // empty list.
        if(!TextUtils.isEmpty(vodKey)) {
            return fetchRodEpisodesByProgram(vodUrl, vodKey, lang)
                    .flatMap(rotEpisodes -> fetchRodEpisodesFallback(vodIds, vodUrl, lang, rotEpisodes));
        } else if(vodIds != null && !vodIds.isEmpty()) {
            return fetchRodEpisodesByLangs(vodUrl, vodIds, lang);
        }
        return Flowable.just(Collections.emptyList());
    }

    /**
     * A non-empty list passes through; an empty one is replaced by the merged per-id results when
     * ids exist, otherwise it stays empty.
     */
    private Publisher fetchRodEpisodesFallback(List vodIds, String template, String lang, List list) {
        if (list.isEmpty()) {
            if(vodIds != null && !vodIds.isEmpty()) {
                return fetchRodEpisodesByLangs(template, vodIds, lang);
            }
        }
        return Flowable.just(list);
    }

    /**
     * rotId is the episode to leave out and must be non-null, since equals is called on it.
     * Example: if the program holds only that episode, the filtered list is empty and the ids path
     * runs instead.
     */
    public Flowable<List<RodEpisode>> fetchRodEpisodesAfter(String vodUrl, String vodKey, List<String> vodIds, String lang, RodEpisode rotId) {

        if(TextUtils.isEmpty(vodKey) && (vodIds == null || vodIds.isEmpty())) {
            return Flowable.just(Collections.emptyList());
        }

        if(!TextUtils.isEmpty(vodKey)) {
            return fetchRodEpisodesFiltered(vodUrl, vodKey, lang, rotId)
                    .flatMap(rotEpisodes -> fetchRodEpisodesAfterFilter(vodIds, vodUrl, lang, rotId, rotEpisodes));
        } else if(vodIds != null && !vodIds.isEmpty()) {
            return fetchRodEpisodesExcluding(vodUrl, vodIds, lang, rotId);
        }
        return Flowable.just(Collections.emptyList());
    }

    /**
     * Same fallback as fetchRodEpisodesFallback, but the per-id results are also stripped of
     * rotId.
     */
    private Publisher fetchRodEpisodesAfterFilter(List<String> vodIds, String template, String lang, RodEpisode rotId, List<RodEpisode> list) {
        if (!list.isEmpty()) {
            return Flowable.just(list);
        }
        if (vodIds == null || vodIds.isEmpty()) {
            return Flowable.just(Collections.emptyList());
        }
        return fetchRodEpisodesExcluding(template, vodIds, lang, rotId);
    }

    /**
     * Flattens the merged list, drops every episode equal to rotId and collects the rest into one
     * list in the same order.
     */
    private Flowable<List<RodEpisode>> fetchRodEpisodesExcluding(String vodUrl, List<String> vodIds, String lang, RodEpisode rotId) {
        return fetchRodEpisodesByLangs(vodUrl, vodIds, lang)
                .flatMapIterable(OnDemandRepository::rodListToIterable)
                .filter(rotEpisode -> isRodEpisodeDifferent(rotId, rotEpisode))
                .toList()
                .toFlowable();
    }

    /**
     * An empty program result collects to an empty list, which lets the caller's fallback run.
     */
    private Flowable<List<RodEpisode>> fetchRodEpisodesFiltered(String url, String key, String lang, RodEpisode rotId) {
        return fetchRodEpisodesByProgram(url, key, lang)
                .flatMapIterable(OnDemandRepository::rodResultsToIterable)
                .filter(rotEpisode -> isRodEpisodeChanged(rotId, rotEpisode))
                .toList()
                .toFlowable();
    }

    public Flowable<List<OnDemandCategory>> fetchCategoriesAll(String url) {
        return fetchCategories(url);
    }

    public Flowable<List<VodEpisode>> fetchVodEpisodesByUrl(final String url) {
        return apiFactory.createEpisodeService().fetchVodEpisodes(url).toFlowable();
    }

    /**
     * Fills mode and key with "all", so the template lists every episode for one language.
     */
    public Flowable<List<VodEpisode>> fetchVodEpisodesAll(String url, String lang) {
        return fetchVodEpisodesByUrl(buildAllListUrl(url, lang));
    }

    public Flowable<List<VodEpisode>> fetchVodEpisodesByCategory(String tmplate, String key, String lang) {
        return fetchVodEpisodesByUrl(buildCategoryUrl(tmplate, key, lang));
    }

    public Flowable<List<VodEpisode>> fetchVodEpisodesByProgram(String url, String key, String lang) {
        return fetchVodEpisodesByUrl(buildProgramUrl(url, key, lang));
    }

    /**
     * The id goes into {key} with mode "vod_id" and count "all", and the first episode of the
     * answer is emitted.
     */
    public Flowable<VodEpisode> fetchVodEpisodeById(String url, String vodId, String lang) {
        String vodByIdPath = url.replace("{mode}", "vod_id")
                .replace("{key}", vodId)
                .replace("{lang}", lang)
                .replace("{count}", "all");
        // An empty list is filtered out, so the Flowable then completes without emitting instead
        // of failing on get(0).
        return fetchVodEpisodesByUrl(vodByIdPath)
                .filter(vodEpisodes -> hasItems(vodEpisodes))
                .map(vodEpisodes -> firstVodEpisode(vodEpisodes));
    }

    /**
     * Uses the URL as given and returns every playlist decoded from it.
     */
    public Flowable<List<VodPlaylist>> fetchPlaylists(String url) {
        return apiFactory.createPlaylistService().fetchPlaylists(url).toFlowable();
    }

    /**
     * Only {lang} and {mode} are filled; the result holds the tracks of the first playlist only,
     * or an empty list when the response is null or empty.
     */
    public Flowable<List<VodPlaylistDetail>> fetchPlaylistTracks(String url, String lang, String mode) {
        String playlistPath = url.replace("{lang}", lang)
                .replace("{mode}", mode);
        return apiFactory.createPlaylistService().fetchPlaylists(playlistPath)
                .map(OnDemandRepository::playlistTracks)
                .toFlowable();
    }

    /**
     * Same sort as fetchProgramMap but on the TV programs service.
     */
    public Flowable<LinkedHashMap<String, OnDemandProgramsItem>> fetchVodProgramMap(String url) {
        return apiFactory.createTvProgramsService().fetchPrograms(url).map(OnDemandRepository::sortProgramsByKey).toFlowable();
    }

    /**
     * Only {vod_id} is filled in the template before the stream request.
     */
    public Flowable<VodStream> fetchVodStream(String url, String vodId) {
        String streamUrl = url.replace("{vod_id}", vodId);
        return apiFactory.createTopService().fetchVodStream(streamUrl).toFlowable();
    }

    /**
     * Runs three steps in order: a null or unsuccessful stream fails with IllegalStateException, a
     * program flagged to ignore domestic viewers fails with DomesticContentException when
     * failIfDomestic is set, and otherwise the program asset's caption stream URL is emitted.
     */
    public Flowable<String> fetchStreamCaption(String path, String vodId, boolean failIfDomestic) {
        return fetchVodStream(path, vodId)
                .flatMap(OnDemandRepository::streamOrError)
                .flatMap(stream -> rejectDomesticStream(failIfDomestic, vodId, stream))
                .map(OnDemandRepository::streamCaptionUrl);
    }

    // Loads by program key and falls back to the individual ids when that yields nothing.
    public Flowable<List<VodEpisode>> fetchVodEpisodes(String vodUrl, String vodKey, List<String> vodIds, String lang) {

        // Same rules as fetchRodEpisodes: an empty key with empty ids gives an empty list at once,
        // a key is tried first and the ids serve as fallback.
        if(TextUtils.isEmpty(vodKey) && (vodIds == null || vodIds.isEmpty())) {
            return Flowable.just(Collections.emptyList());
        }

        if(!TextUtils.isEmpty(vodKey)) {
            return fetchVodEpisodesByProgram(vodUrl, vodKey, lang)
                    .flatMap(vodEpisodes -> fetchVodEpisodesFallback(vodIds, vodUrl, lang, vodEpisodes));
        } else if(vodIds != null && !vodIds.isEmpty()) {
            return fetchVodEpisodesByIds(vodUrl, vodIds, lang);
        }
        return Flowable.just(Collections.emptyList());
    }

    /**
     * vodId is the episode to leave out, not an id string; it must be non-null because equals is
     * called on it.
     */
    public Flowable<List<VodEpisode>> fetchVodEpisodesAfter(String vodUrl, String vodKey, List<String> vodIds, String lang, VodEpisode vodId) {

        if(TextUtils.isEmpty(vodKey) && (vodIds == null || vodIds.isEmpty())) {
            return Flowable.just(Collections.emptyList());
        }

        if(!TextUtils.isEmpty(vodKey)) {
            return fetchVodEpisodesFiltered(vodUrl, vodKey, lang, vodId)
                    .flatMap(vodEpisodes -> fetchVodEpisodesAfterFilter(vodIds, vodUrl, lang, vodId, vodEpisodes));
        } else if(vodIds != null && !vodIds.isEmpty()) {
            return fetchVodEpisodesExcluding(vodUrl, vodIds, lang, vodId);
        }
        return Flowable.just(Collections.emptyList());
    }

    /**
     * A non-empty filtered list wins; with no ids to try, the result is an empty list.
     */
    private Publisher fetchVodEpisodesAfterFilter(List<String> vodIds, String vodUrl, String lang, VodEpisode vodId, List<VodEpisode> vodEpisodes) {
        if(!vodEpisodes.isEmpty()) {
            return Flowable.just(vodEpisodes);
        }
        if(vodIds == null || vodIds.isEmpty()) {
            return Flowable.just(Collections.emptyList());
        }
        return fetchVodEpisodesExcluding(vodUrl, vodIds, lang, vodId);
    }

    /**
     * Merged per-id results minus every episode equal to vodId, in fetch order.
     */
    private Flowable<List<VodEpisode>> fetchVodEpisodesExcluding(String vodUrl, List<String> vodIds, String lang, VodEpisode vodId) {
        return fetchVodEpisodesByIds(vodUrl, vodIds, lang)
                .flatMapIterable(OnDemandRepository::vodResultsToIterable)
                .filter(vodEpisode -> isVodEpisodeDifferent(vodId, vodEpisode))
                .toList()
                .toFlowable();
    }

    /**
     * Only an empty program result with at least one id triggers the per-id lookup.
     */
    private Publisher fetchVodEpisodesFallback(List<String> vodIds, String vodUrl, String lang, List<VodEpisode> vodEpisodes) {
        if(vodEpisodes.isEmpty()) {
            if(vodIds != null && !vodIds.isEmpty()) {
                return fetchVodEpisodesByIds(vodUrl, vodIds, lang);
            }
        }
        return Flowable.just(vodEpisodes);
    }

    /**
     * Removing the excluded episode may empty the list, which makes fetchVodEpisodesAfterFilter
     * try the ids.
     */
    private Flowable<List<VodEpisode>> fetchVodEpisodesFiltered(String vodUrl, String vodKey, String lang, VodEpisode vodId) {
        return fetchVodEpisodesByProgram(vodUrl, vodKey, lang)
                .flatMapIterable(OnDemandRepository::vodListAsIterable)
                .filter(vodEpisode -> isVodEpisodeChanged(vodId, vodEpisode))
                .toList()
                .toFlowable();
    }

    /**
     * Empty ids are skipped, and concatMap requests one id at a time so the merged order follows
     * vodIds. distinct keeps the first copy of an episode returned for several ids. Example: ids
     * [a, "", b] fetch a then b; an episode in both appears once, at its place from a. A failing
     * request ends the whole stream with that error.
     */
    private Flowable<List<VodEpisode>> fetchVodEpisodesByIds(String vodUrl, List<String> vodIds, String lang) {
        return Flowable.fromIterable(vodIds)
                .filter(OnDemandRepository::isNonEmptyVodId)
                .concatMap(vodId -> fetchVodEpisodesByLang(vodUrl, lang, vodId))
                .flatMapIterable(OnDemandRepository::vodListToIterable)
                .distinct()
                .toList()
                .toFlowable();
    }

    /**
     * Copies the entries into a list, sorts them by sort key ignoring case, and refills a
     * LinkedHashMap so its iteration keeps that order. Example: sort keys "b", "A", "c" give the
     * order A, b, c. The sort is stable, so equal keys keep the source map's order; every item
     * needs a non-null sort key.
     */
    private static LinkedHashMap<String, OnDemandProgramsItem> sortProgramsByKey(OnDemandPrograms response) {

        Map<String, OnDemandProgramsItem> naturalOrder = response.getPrograms();

        LinkedHashMap<String, OnDemandProgramsItem> sortedMap = new LinkedHashMap<>();

        List<Map.Entry<String, OnDemandProgramsItem>> entryList = new ArrayList<>(naturalOrder.entrySet());

        Collections.sort(entryList, (Map.Entry<String, OnDemandProgramsItem> entry1, Map.Entry<String, OnDemandProgramsItem> entry2) -> entry1.getValue().getSortKey().compareToIgnoreCase(entry2.getValue().getSortKey()));

        for(Map.Entry<String, OnDemandProgramsItem> entry : entryList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * Radio categories are loaded for a single language, and the language tag of the pair is
     * dropped.
     */
    private Flowable<List<OnDemandCategory>> fetchRadioCategories(String radioUrl, String lang) {
        return fetchCategoryMap(radioUrl, lang).map(OnDemandRepository::categoriesOfPair);
    }

    // Also loads the English categories when the requested language isn't English.
    private Flowable<Map<String, List<OnDemandCategory>>> fetchCategoriesWithFallback(String url, String lang) {
        // When isEnglish rejects lang, the list is [lang, "en"] and the resulting map gets two
        // keys; otherwise it has one.
        List<String> langs = new ArrayList<>();
        langs.add(lang);
        if(!LocaleUtils.isEnglish(lang)) {
            langs.add("en");
        }
        return fetchCategoriesByLangs(url, langs);
    }

    /**
     * Shared by all category fetches; the URL must already be complete.
     */
    private Flowable<List<OnDemandCategory>> fetchCategories(String url) {
        return apiFactory.createCategoryService().fetchCategories(url).toFlowable();
    }

    /**
     * Fills mode "all", the given lang and content type "ondemand". Any request or decoding error
     * becomes an empty list, so a failure still yields a pair keyed by the language.
     */
    private Flowable<Pair<String, List<OnDemandCategory>>> fetchCategoryMap(String radioUrl, String lang) {
        return fetchCategories(radioUrl.replace("{mode}", "all").replace("{lang}", lang).replace("{content_type}", "ondemand"))
                .onErrorReturn(throwable -> emptyCategoriesOnError(lang, throwable))
                .map(onDemandCategories -> toLangPair(lang, onDemandCategories));
    }

    /**
     * flatMap runs the language requests at once and they may finish in any order; toMap keys each
     * list by its language, so order does not matter, and emits the map once all are done. A
     * repeated language would keep only the last list to arrive.
     */
    private Flowable<Map<String, List<OnDemandCategory>>> fetchCategoriesByLangs(String radioUrl, List<String> langs) {
        return Flowable.fromIterable(langs)
                .flatMap(lang -> fetchCategoryMapForLang(radioUrl, lang))
                .toMap(OnDemandRepository::pairKey, OnDemandRepository::pairValue)
                .toFlowable();
    }

    private Publisher<Pair<String, List<OnDemandCategory>>> fetchCategoryMapForLang(String radioUrl, String lang) {
        return fetchCategoryMap(radioUrl, lang);
    }

    /**
     * Puts the id into the {key} slot of a category URL; the parameter order differs from
     * fetchVodEpisodesByCategory.
     */
    private Publisher<List<VodEpisode>> fetchVodEpisodesByLang(String url, String lang, String vodId) {
        return fetchVodEpisodesByCategory(url, vodId, lang);
    }

    /**
     * ROD counterpart: the id is used as a category key.
     */
    private Publisher<List<RodEpisode>> fetchRodEpisodesByUrlParts(String url, String lang, String vodId) {
        return fetchRodEpisodesByCategory(url, vodId, lang);
    }

    /**
     * Same merge as fetchVodEpisodesByIds for ROD episodes: empty ids skipped, ids fetched in
     * sequence, duplicates removed by equals, one list emitted.
     */
    private Flowable<List<RodEpisode>> fetchRodEpisodesByLangs(String url, List<String> vodIdArray, String lang) {
        return Flowable.fromIterable(vodIdArray)
                .filter(OnDemandRepository::isNonEmptyRodId)
                .concatMap(vodId -> fetchRodEpisodesByUrlParts(url, lang, vodId))
                .flatMapIterable(OnDemandRepository::flattenRodLists)
                .distinct()
                .toList()
                .toFlowable();
    }

    private static boolean isNonEmptyRodId(String id) {
        return !TextUtils.isEmpty(id);
    }

    /**
     * Episode filters compare with equals, so what counts as the same episode depends on
     * RodEpisode.equals.
     */
    private static boolean isRodEpisodeDifferent(RodEpisode rotId, RodEpisode rotEpisode) {
        return !rotId.equals(rotEpisode);
    }

    private static Iterable<RodEpisode> rodListToIterable(List<RodEpisode> rotEpisodes) {
        return rotEpisodes;
    }

    private static boolean isRodEpisodeChanged(RodEpisode rotId, RodEpisode rotEpisode) {
        return !rotId.equals(rotEpisode);
    }

    /**
     * Identity helpers like this let flatMapIterable spread each list into single episodes.
     */
    private static Iterable<RodEpisode> flattenRodLists(List<RodEpisode> lists) {
        return lists;
    }

    private static Iterable<RodEpisode> rodResultsToIterable(List<RodEpisode> rodEpisodes) {
        return rodEpisodes;
    }

    private static boolean isNonEmptyVodId(String id) {
        return !TextUtils.isEmpty(id);
    }

    private static boolean isVodEpisodeDifferent(VodEpisode vodId, VodEpisode vodEpisode) {
        return !vodId.equals(vodEpisode);
    }

    private static Iterable<VodEpisode> vodListAsIterable(List<VodEpisode> vodEpisodes) {
        return vodEpisodes;
    }

    private static boolean isVodEpisodeChanged(VodEpisode vodId, VodEpisode vodEpisode) {
        return !vodId.equals(vodEpisode);
    }

    private static String pairKey(Pair<String, List<OnDemandCategory>> pair) {
        return pair.first;
    }

    private static List<OnDemandCategory> pairValue(Pair<String, List<OnDemandCategory>> pair) {
        return pair.second;
    }

    /**
     * Lets a failed category request count as a language with no categories.
     */
    private static List<OnDemandCategory> emptyCategoriesOnError(String langCode, Throwable error) {
        return Collections.emptyList();
    }

    private static Pair<String, List<OnDemandCategory>> toLangPair(String lang, List<OnDemandCategory> categories) {
        return Pair.create(lang, categories);
    }

    private static List<OnDemandCategory> categoriesOfPair(Pair<String, List<OnDemandCategory>> pair) {
        return pair.second;
    }

    private static Iterable<VodEpisode> vodListToIterable(List<VodEpisode> vodEpisodes) {
        return vodEpisodes;
    }

    private static Iterable<VodEpisode> vodResultsToIterable(List<VodEpisode> vodEpisodes) {
        return vodEpisodes;
    }

    /**
     * Example: template "list/{mode}/{key}/{lang}/{count}" with key "news" and lang "en" becomes
     * "list/category/news/en/all". Each placeholder is replaced at every occurrence, and one
     * absent from the template is skipped.
     */
    private String buildCategoryUrl(String url, String key, String lang) {
        return url.replace("{mode}", "category")
                .replace("{key}", key)
                .replace("{lang}", lang)
                .replace("{count}", "all");
    }

    /**
     * Same as buildCategoryUrl with mode "program", e.g. key "news" gives
     * "list/program/news/en/all".
     */
    private String buildProgramUrl(String url, String key, String lang) {
        return url.replace("{mode}", "program")
                .replace("{key}", key)
                .replace("{lang}", lang)
                .replace("{count}", "all");
    }

    private String buildAllListUrl(String url, String lang) {
        return url.replace("{mode}", "all")
                .replace("{key}", "all")
                .replace("{lang}", lang)
                .replace("{count}", "all");
    }

    private static boolean hasItems(List<VodEpisode> vodEpisodes) {
        return vodEpisodes.size() > 0;
    }

    private static VodEpisode firstVodEpisode(List<VodEpisode> vodEpisodes) {
        return vodEpisodes.get(0);
    }

    private static List<VodPlaylistDetail> playlistTracks(List<VodPlaylist> playlists) {
        return playlists != null && playlists.size() > 0 ? playlists.get(0).getTracks() : Collections.emptyList();
    }

    /**
     * Turns a null or unsuccessful stream into an error so the later steps only see successful
     * streams.
     */
    private static Publisher<VodStream> streamOrError(VodStream stream) {
        return stream != null && stream.isSuccess() ? Flowable.just(stream) : Flowable.error(new IllegalStateException());
    }

    /**
     * When failIfDomestic is false the program is not read here; otherwise its ignore-domestic
     * flag decides.
     */
    private static Publisher<VodStream> rejectDomesticStream(boolean failIfDomestic, String vodId, VodStream stream) {
        if(failIfDomestic && stream.getProgram().getIgnoreDomestic()) {
            return Flowable.error(new DomesticContentException());
        }
        return Flowable.just(stream);
    }

    /**
     * Expects the program and its asset to be present; an exception thrown in map ends the stream
     * with that error.
     */
    private static String streamCaptionUrl(VodStream stream) {
        return stream.getProgram().getAsset().getStreamUrlWithCaption();
    }

    private static int compareProgramsBySortKey(Map.Entry<String, OnDemandProgramsItem> entry1, Map.Entry<String, OnDemandProgramsItem> entry2) {
        return entry1.getValue().getSortKey().compareToIgnoreCase(entry2.getValue().getSortKey());
    }

    /**
     * Same ordering as sortProgramsByKey, with the comparison moved into compareProgramsBySortKey.
     */
    private static LinkedHashMap<String, OnDemandProgramsItem> sortedProgramMap(OnDemandPrograms response) {
        Map<String, OnDemandProgramsItem> naturalOrder = response.getPrograms();

        LinkedHashMap<String, OnDemandProgramsItem> sortedMap = new LinkedHashMap<>();

        List<Map.Entry<String, OnDemandProgramsItem>> entryList = new ArrayList<>(naturalOrder.entrySet());

        Collections.sort(entryList, (Map.Entry<String, OnDemandProgramsItem> entry1, Map.Entry<String, OnDemandProgramsItem> entry2) -> compareProgramsBySortKey(entry1, entry2));

        for(Map.Entry<String, OnDemandProgramsItem> entry : entryList) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
}
