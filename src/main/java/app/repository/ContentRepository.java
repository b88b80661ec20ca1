/*
 * Loads the content of each on-demand tab, in either its audio or its video form, and caches it
 * per tab id. The tab list comes from OnDemandTabRepository with unknown-mode tabs dropped. Each
 * tab mode maps to one content type, fetched from its API or made empty when the tab has no URL.
 * The bulk loaders start one request per non-web tab on the io scheduler. They deliver each result
 * on the main thread to a shared PublishSubject and complete it once every tab has answered. A
 * newer bulk load replaces that subject, which makes results from older requests be ignored.
 * getAudioTab and getVideoTab serve single tabs from the cache unless a refresh is asked for.
 */
package app.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import app.api.EpgRepository;
import app.api.OnDemandRepository;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.OnDemandCategory;
import jp.telreno.android.model.ondemand.OnDemandProgramsItem;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.telreno.android.model.ondemand.VodPlaylist;

import com.annimon.stream.Stream;

public class ContentRepository {

    /**
     * The interface declares no methods, so the content kinds below can be told apart only by
     * their runtime class.
     */
    public interface TabContent {
    }

    public static class CategoryContent implements TabContent {

        final String tabId;
        final List<OnDemandCategory> categories;

        public CategoryContent(String tabId, List<OnDemandCategory> categories) {
            this.tabId = tabId;
            this.categories = categories;
        }

        public List<OnDemandCategory> getCategories() {
            return categories;
        }
    }

    public static class ProgramContent implements TabContent {

        final String tabId;
        /**
         * A LinkedHashMap keeps the programs in the order the fetch inserted them.
         */
        final LinkedHashMap<String, OnDemandProgramsItem> programs;

        public ProgramContent(String tabId, LinkedHashMap<String, OnDemandProgramsItem> programs) {
            this.tabId = tabId;
            this.programs = programs;
        }

        public LinkedHashMap<String, OnDemandProgramsItem> getPrograms() {
            return programs;
        }
    }

    public static class VodEpisodeContent implements TabContent {

        final String tabId;
        final List<VodEpisode> episodes;

        public VodEpisodeContent(String tabId, List<VodEpisode> episodes) {
            this.tabId = tabId;
            this.episodes = episodes;
        }

        public List<VodEpisode> getEpisodes() {
            return episodes;
        }
    }

    public static class RodEpisodeContent implements TabContent {

        final String tabId;
        final List<RodEpisode> episodes;

        public RodEpisodeContent(String tabId, List<RodEpisode> episodes) {
            this.tabId = tabId;
            this.episodes = episodes;
        }

        public List<RodEpisode> getEpisodes() {
            return episodes;
        }
    }

    public static class PlaylistContent implements TabContent {

        final String tabId;
        final List<VodPlaylist> playlists;

        public PlaylistContent(String tabId, List<VodPlaylist> playlists) {
            this.tabId = tabId;
            this.playlists = playlists;
        }

        public List<VodPlaylist> getPlaylists() {
            return playlists;
        }
    }

    /**
     * Here this is built only for the latest-shows audio tab, and pairs the radio catch-up items
     * with the episode list.
     */
    public static class RadioCatchUpContent implements TabContent {

        final String tabId;
        final List<RadioCatchUp.RadioCatchUpItem> radioItems;
        final List<RodEpisode> episodes;

        public RadioCatchUpContent(String tabId,
                                   List<RadioCatchUp.RadioCatchUpItem> radioItems,
                                   List<RodEpisode> episodes) {
            this.tabId = tabId;
            this.radioItems = radioItems;
            this.episodes = episodes;
        }

        public List<RadioCatchUp.RadioCatchUpItem> getRadioItems() {
            return radioItems;
        }

        public List<RodEpisode> getEpisodes() {
            return episodes;
        }
    }

    private final Context context;

    private final ConfigStorage config;

    /**
     * The tab list is replaced on every resetCaches call, so each bulk load works from freshly
     * read tabs.
     */
    private List<Tab> tabs;

    /**
     * The maps are synchronized because getAudioTab and getVideoTab write them on io threads,
     * while the bulk loaders write them on the main thread.
     */
    private final Map<String, TabContent> audioCache = Collections.synchronizedMap(new HashMap<>());

    private final Map<String, TabContent> videoCache = Collections.synchronizedMap(new HashMap<>());

    private final OnDemandRepository contentApi;

    private final EpgRepository radioApi;

    /**
     * One subject is shared by the audio and video bulk loads. Starting either one replaces it, so
     * results still pending from the other are dropped.
     */
    private PublishSubject<Pair<String, TabContent>> resultSubject;

    /**
     * This counts the tabs of the current bulk load that have not yet answered. The result
     * callbacks that decrement it run on the main thread.
     */
    private int pendingCount;

    public ContentRepository(Context context) {
        this.context = context;
        // The cast requires the application context to be the app's own Application class; any
        // other context throws ClassCastException.
        config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        tabs = filterKnownTabs(OnDemandTabRepository.getTabs(context));
        contentApi = new OnDemandRepository(context);
        radioApi = new EpgRepository(context);
    }

    private List<Tab> filterKnownTabs(List<Tab> tabs) {
        return Stream.of(tabs.iterator())
                .filter(ContentRepository::isKnownTab)
                .toList();
    }

    private static boolean isKnownTab(Tab tab) {
        return tab.getTabMode() != Tab.TabMode.UNKNOWN;
    }

    private Flowable<Pair<String, TabContent>> loadAudioTab(Tab tab) {
        String tabId = tab.getTabId();
        Tab.TabMode mode = tab.getTabMode();

        // Only the latest-shows branch uses this stream. When the audio URL is empty, it is
        // replaced below by a single empty list so the zip still gets one item.
        Flowable<List<RodEpisode>> list = contentApi.fetchRodEpisodesByUrl(tab.getAudioApi());

        // With no audio URL, every mode yields empty content without a network call, except latest
        // shows. That tab still fetches radio catch-up and pairs it with no episodes.
        if (TextUtils.isEmpty(tab.getAudioApi())) {
            if (mode == Tab.TabMode.Category) {
                return Flowable.just(Pair.create(tabId, new CategoryContent(tabId, Collections.emptyList())));
            } else if (mode == Tab.TabMode.Program) {
                return Flowable.just(Pair.create(tabId, new ProgramContent(tabId, new LinkedHashMap<>())));
            } else if (mode == Tab.TabMode.Playlist) {
                return Flowable.just(Pair.create(tabId, new PlaylistContent(tabId, Collections.emptyList())));
            } else if (mode == Tab.TabMode.Clip) {
                return Flowable.just(Pair.create(tabId, new RodEpisodeContent(tabId, Collections.emptyList())));
            } else if (tab.isLatestShowsTab()) {
                list = Flowable.just(Collections.emptyList());
            } else {
                return Flowable.just(Pair.create(tabId, new RodEpisodeContent(tabId, Collections.emptyList())));
            }
        }

        if (mode == Tab.TabMode.Category) {
            return contentApi.fetchOnDemandCategories(tab.getAudioApi())
                    .map(onDemandCategories -> Pair.create(tabId, new CategoryContent(tabId, onDemandCategories)));
        } else if (mode == Tab.TabMode.Program) {
            return contentApi.fetchProgramMap(tab.getAudioApi())
                    .map(programMap -> Pair.create(tabId, new ProgramContent(tabId, programMap)));
        } else if (mode == Tab.TabMode.Playlist) {
            // In audio mode, Playlist and Clip tabs always resolve to empty content, whether or
            // not they have a URL.
            return Flowable.just(Pair.create(tabId, new PlaylistContent(tabId, Collections.emptyList())));
        } else if (mode == Tab.TabMode.Clip) {
            return Flowable.just(Pair.create(tabId, new RodEpisodeContent(tabId, Collections.emptyList())));
        } else if (tab.isLatestShowsTab()) {
            // zip pairs the first episode list with the first catch-up result and emits one item
            // per pair. An error from either source fails the whole tab.
            return Flowable.zip(
                    list,
                    radioApi.getRadioCatchUp(getCatchUpRadioUrl(), SettingsPrefs.getLanguage(context)),
                    (rodEpisodes, radioCatchUp) -> Pair.create(tabId, new RadioCatchUpContent(tabId, radioCatchUp.getData(), rodEpisodes))
            );
        } else {
            return contentApi.fetchRodEpisodesByUrl(tab.getAudioApi())
                    .map(rodEpisodes -> Pair.create(tabId, new RodEpisodeContent(tabId, rodEpisodes)));
        }
    }

    private String getCatchUpRadioUrl() {
        // This needs a loaded Config. If getConfig returns null, the chain below throws
        // NullPointerException.
        Config config = this.config.getConfig();
        return config.getApi().getCatchUp().getRadioUrl();
    }

    /**
     * Both bulk loaders call this, so loading either medium also clears the other medium's cache.
     */
    public void resetCaches() {
        tabs = filterKnownTabs(OnDemandTabRepository.getTabs(context));
        videoCache.clear();
        audioCache.clear();
    }

    public Flowable<Pair<String, TabContent>> loadAudioTabs() {
        resetCaches();

        // Web tabs are skipped, and the pending count below equals the number of tabs that will
        // actually be requested.
        final List<Tab> tabs = Stream.of(this.tabs.iterator()).filter(ContentRepository::isNotWebAudioTab).toList();
        resultSubject = PublishSubject.create();
        // The local copy lets each callback check whether its load is still the current one.
        // Results from a replaced load are neither emitted nor counted.
        final PublishSubject<Pair<String, TabContent>> subject = resultSubject;
        pendingCount = tabs.size();

        for (Tab tab : tabs) {
            Flowable.just(tab)
                    .subscribeOn(Schedulers.io())
                    .flatMap(this::loadAudioTab)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        if (subject == resultSubject) {
                            onAudioTabLoaded(pair);
                        }
                    }, error -> {
                        if (subject == resultSubject) {
                            onAudioTabError(error);
                        }
                    });
        }
        // With no tabs to load, the subject completes here, because no callback would ever do it.
        if (pendingCount == 0) {
            resultSubject.onComplete();
        }

        // BUFFER keeps every item for a subscriber that requests fewer than arrive.
        return resultSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    private static boolean isNotWebAudioTab(Tab tab) {
        return tab.getTabMode() != Tab.TabMode.Web;
    }

    private void onAudioTabLoaded(Pair<String, TabContent> pair) {
        // Each result is emitted to subscribers first and then cached under its tab id.
        resultSubject.onNext(Pair.create(pair.first, pair.second));
        audioCache.put(pair.first, pair.second);

        if (--pendingCount == 0) {
            resultSubject.onComplete();
        }
    }

    /**
     * A failed tab is counted as done but is neither emitted nor cached, so errors never reach
     * subscribers. For example, with three tabs and one failure, two items arrive and then
     * completion.
     */
    private void onAudioTabError(Throwable error) {
        if (--pendingCount == 0) {
            resultSubject.onComplete();
        }
    }

    public Flowable<TabContent> getAudioTab(Tab tab, boolean isRefresh) {
        String tabId = tab.getTabId();

        // A cache hit is returned at once on the caller's thread. A miss or a refresh fetches
        // again and overwrites the cached entry.
        if (audioCache.containsKey(tabId) && !isRefresh) {
            return Flowable.just(audioCache.get(tabId));
        }

        // observeOn moves the cache write and everything downstream onto an io thread.
        return loadAudioTab(tab).observeOn(Schedulers.io()).map(this::cacheAudioTab);
    }

    private TabContent cacheAudioTab(Pair<String, TabContent> pair) {
        audioCache.put(pair.first, pair.second);
        return pair.second;
    }

    // Video

    private Flowable<Pair<String, TabContent>> loadVideoTab(Tab tab) {
        String tabId = tab.getTabId();
        Tab.TabMode mode = tab.getTabMode();

        // With no video URL, every mode yields empty content without a network call.
        if (TextUtils.isEmpty(tab.getVideoApi())) {
            if (mode == Tab.TabMode.Category) {
                return Flowable.just(Pair.create(tabId, new CategoryContent(tabId, Collections.<OnDemandCategory>emptyList())));
            } else if (mode == Tab.TabMode.Program) {
                return Flowable.just(Pair.create(tabId, new ProgramContent(tabId, new LinkedHashMap<>())));
            } else if (mode == Tab.TabMode.Playlist) {
                return Flowable.just(Pair.create(tabId, new PlaylistContent(tabId, Collections.emptyList())));
            } else if (mode == Tab.TabMode.Clip) {
                return Flowable.just(Pair.create(tabId, new VodEpisodeContent(tabId, Collections.emptyList())));
            } else {
                return Flowable.just(Pair.create(tabId, new VodEpisodeContent(tabId, Collections.emptyList())));
            }
        }
        if (mode == Tab.TabMode.Category) {
            return contentApi.fetchCategoriesAll(tab.getVideoApi()).
                    map(onDemandCategories -> Pair.create(tabId, new CategoryContent(tabId, onDemandCategories)));
        } else if (mode == Tab.TabMode.Program) {
            return contentApi.fetchVodProgramMap(tab.getVideoApi())
                    .map(programMap -> Pair.create(tabId, new ProgramContent(tabId, programMap)));
        } else if (mode == Tab.TabMode.Playlist) {
            return contentApi.fetchPlaylists(tab.getVideoApi())
                    .map(playlists -> Pair.create(tabId, new PlaylistContent(tabId, playlists)));
        } else if (mode == Tab.TabMode.Clip) {
            return contentApi.fetchVodEpisodesByUrl(tab.getVideoApi())
                    .map(vodEpisodes -> Pair.create(tabId, new VodEpisodeContent(tabId, vodEpisodes)));
        } else {
            return contentApi.fetchVodEpisodesByUrl(tab.getVideoApi())
                    .map(vodEpisodes -> Pair.create(tabId, new VodEpisodeContent(tabId, vodEpisodes)));
        }
    }

    private static boolean isNotWebVideoTab(Tab tab) {
        return tab.getTabMode() != Tab.TabMode.Web;
    }

    private void onVideoTabLoaded(Pair<String, TabContent> pair) {
        resultSubject.onNext(Pair.create(pair.first, pair.second));
        videoCache.put(pair.first, pair.second);

        if (--pendingCount == 0) {
            resultSubject.onComplete();
        }
    }

    private void onVideoTabError(Throwable error) {
        if (--pendingCount == 0) {
            resultSubject.onComplete();
        }
    }

    public Flowable<Pair<String, TabContent>> loadVideoTabs() {
        resetCaches();

        final List<Tab> tabs = Stream.of(this.tabs.iterator()).filter(ContentRepository::isNotWebVideoTab).toList();
        resultSubject = PublishSubject.create();
        final PublishSubject<Pair<String, TabContent>> subject = resultSubject;
        pendingCount = tabs.size();

        for (Tab tab : tabs) {
            Flowable.just(tab)
                    .subscribeOn(Schedulers.io())
                    .flatMap(this::loadVideoTab)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {
                        if (subject == resultSubject) {
                            onVideoTabLoaded(pair);
                        }
                    }, error -> {
                        if (subject == resultSubject) {
                            onVideoTabError(error);
                        }
                    });
        }
        if (pendingCount == 0) {
            resultSubject.onComplete();
        }

        return resultSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The lock is held only while the Flowable is built or the cache is read, not while the fetch
     * runs, because loading starts on subscription.
     */
    public synchronized Flowable<TabContent> getVideoTab(Tab tab, boolean isRefresh) {
        String tabId = tab.getTabId();

        if (videoCache.containsKey(tabId) && !isRefresh) {
            return Flowable.just(videoCache.get(tabId));
        }

        return loadVideoTab(tab).observeOn(Schedulers.io()).map(this::cacheVideoTab);
    }

    private TabContent cacheVideoTab(Pair<String, TabContent> pair) {
        videoCache.put(pair.first, pair.second);
        return pair.second;
    }
}
