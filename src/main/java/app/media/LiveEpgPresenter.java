/*
 * Turns one channel's live EPG entries into display items and fetches related on-demand episodes
 * for the suggestions view. The constructor takes analytics, config and user settings from the
 * application object. attach creates the subscription container and the alarm manager, and detach
 * cancels pending fetches and drops both. loadTvEpg and loadRadioCorner fetch episodes on the io
 * scheduler, map them to EpisodeItem, discard empty results and deliver the list on the main
 * thread. buildTvEpgItem and buildRadioProgramsItem combine an EPG entry, its alarm flag and the
 * configured base URL into an EpgItem.
 */
package app.media;

import android.content.Context;

import app.api.OnDemandRepository;
import app.binding2.DateUtils;
import app.model.EpgItem;
import app.model.EpisodeItem;
import app.playback.ProgramAlarmManager;
import app.repository.ConfigStorage;
import app.repository.UserSettings;
import app.view.SuggestionsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.LiveCategory;
import jp.telreno.android.model.epg.RadioEpgCorner;
import jp.telreno.android.model.epg.RadioEpgPrograms;
import jp.telreno.android.model.epg.TvEpg;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

/**
 * Live EPG detail presenter for one channel and region. alarmManager and subscriptions exist only
 * between attach and dispose.
 */
public class LiveEpgPresenter {

    private final Context context;
    private final ConfigStorage configRepository;
    private final UserSettings userSettings;

    private final String channelId;
    private final String regionCode;
    private final TrackerSession analyticsTracker;
    private final OnDemandRepository episodeRepository;

    private CompositeDisposable subscriptions;
    private ProgramAlarmManager alarmManager;
    private SuggestionsView view;

    public LiveEpgPresenter(
            final Context context,
            final String channelId,
            final String regionCode) {
        this.context = context;
        // The application context is cast to TelreNoPhoneApplication, so the presenter only works
        // inside that application class; any other one throws ClassCastException here and in the
        // next two lines.
        this.analyticsTracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
        this.configRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.userSettings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();

        // Each presenter instance builds its own OnDemandRepository; it is used by both load
        // methods.
        this.episodeRepository = new OnDemandRepository(context);
        this.channelId = channelId;
        this.regionCode = regionCode;
    }

    /**
     * アナリティクス送信
     * @param dataType 種別
     */
    public void trackLiveDetailScreen(final LiveCategory.DataType dataType) {
        // TV detail screens send the user's language setting as the first metadata argument, while
        // radio sends the region code; any other DataType sends nothing.
        if (dataType == LiveCategory.DataType.Tv) {
            this.analyticsTracker.setMetadata(this.userSettings.getLanguage(),
                    Metadata.SCREEN_TRACKING_LIVE_TV_DETAIL);
        } else if (dataType == LiveCategory.DataType.Radio) {
            this.analyticsTracker.setMetadata(this.regionCode,
                    Metadata.SCREEN_TRACKING_LIVE_RADIO_DETAIL);
        }
    }

    /**
     * Disposing before clearing view cancels queued main-thread deliveries, so showRodList and
     * showTvList are not reached with a null view. After this, the load methods need a new attach,
     * because subscriptions is null.
     */
    public void detach(){
        if (this.subscriptions != null) {
            this.subscriptions.dispose();
            this.subscriptions = null;
        }
        this.alarmManager = null;
        this.view = null;
    }

    /**
     * Must run before loadTvEpg or loadRadioCorner, which add to subscriptions. The alarm manager
     * built here is the only source of a true on-air flag in the two build methods.
     */
    public void attach(SuggestionsView view){
        this.view = view;
        this.subscriptions = new CompositeDisposable();
        this.alarmManager = new ProgramAlarmManager(this.context);
    }

    /**
     * Passes the result of hasTvAlarm through as the EPG item's flag. Returns false before attach
     * and after dispose.
     */
    private boolean isTvOnAir(final TvEpg epg) {
        if (this.alarmManager != null) {
            return this.alarmManager.hasTvAlarm(epg);
        }
        return false;
    }

    /**
     * Radio alarms are looked up per region, so regionCode goes along with the programs; without
     * an attached manager the flag is false.
     */
    private boolean isRadioOnAir(final RadioEpgPrograms programs) {
        if(this.alarmManager != null) {
            return this.alarmManager.hasRadioAlarm(programs, this.regionCode);
        }
        return false;
    }

    /**
     * pubDate is parsed as a long and compared with the server time from DateUtils; only a
     * strictly later value counts as upcoming. Example: pubDate "1000" with server time 999 gives
     * true, with 1000 gives false. A non-numeric pubDate throws NumberFormatException.
     */
    public boolean isTvEpgUpcoming(final TvEpg epg) {
        long currentServerDateTime = DateUtils.getServerTime(this.context);
        return (Long.parseLong(epg.getPubDate()) > currentServerDateTime);
    }

    /**
     * Same strict comparison as isTvEpgUpcoming, using the program's startTime string instead of
     * pubDate.
     */
    public boolean isRadioProgramUpcoming(final RadioEpgPrograms program){
        long currentServerDateTime = DateUtils.getServerTime(this.context);
        return (Long.parseLong(program.getStartTime()) > currentServerDateTime);
    }

    /**
     * Radioの番組からコーナー一覧を構築する
     * @param programs 番組
     */
    public void loadRadioCorner(final RadioEpgPrograms programs){

        // baseUrl is read once before subscribing and captured by the mapping lambda, so every
        // item of one load uses the same base.
        final String baseUrl = this.configRepository.getConfig().getUrl().getBase();
        // Only the first corner is used. An empty corner list throws IndexOutOfBoundsException.
        final RadioEpgCorner corner = programs.getCorner().get(0);
        // Fetches episodes on io, flattens the list into single episodes, maps each to an
        // EpisodeItem, collects them back into one list and drops it if empty. The filter turns
        // the result into a Maybe, so an empty fetch never calls showRodList. The empty error
        // lambda means a failed fetch leaves the view unchanged.
        Disposable subscription = episodeRepository
                .fetchRodEpisodes(
                        this.channelId,
                        corner.getProgramSlag(),
                        corner.getCategories(),
                        this.regionCode)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(LiveEpgPresenter::asRadioIterable)
                .map(episode -> this.createRodItem(baseUrl, episode))
                .toList()
                .filter(LiveEpgPresenter::hasRadioItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRodList, throwable -> { });
        // Requires attach first; before it or after detach subscriptions is null and this throws
        // NullPointerException.
        this.subscriptions.add(subscription);
    }

    /**
     * Adapter so flatMapIterable can emit each element of the fetched list one by one.
     */
    private static Iterable<RodEpisode> asRadioIterable(final List<RodEpisode> list) {
        return list;
    }

    private EpisodeItem createRodItem(final String baseUrl, final RodEpisode episode){
        // Instance method because it reads regionCode, which is passed as the second ofRod
        // argument.
        return EpisodeItem.ofRod(episode, regionCode, baseUrl);
    }

    private static boolean hasRadioItems(final List<EpisodeItem> items) {
        return !items.isEmpty();
    }

    /**
     * Runs on the main thread and dereferences view directly; it relies on detach disposing the
     * subscription before view is cleared.
     */
    private void showRodList(final List<EpisodeItem> items) {
        this.view.showSuggestions(items);
    }

    /**
     * Tvの番組からコーナー一覧を構築する
     * @param epg 番組
     */
    public void loadTvEpg(final TvEpg epg) {

        final String baseUrl = this.configRepository.getConfig().getUrl().getBase();
        // Same pipeline shape as loadRadioCorner, but VOD episodes are keyed by the program group
        // id and the TV category, and items are built with the fixed code "en" rather than the
        // user's language or region.
        Disposable subscription = episodeRepository
                .fetchVodEpisodes(
                        this.channelId,
                        epg.getPgmGrId(),
                        epg.getCategories().getTvCategory(),
                        this.regionCode)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(LiveEpgPresenter::asTvIterable)
                .map(episode -> LiveEpgPresenter.createVodItemEnglish(baseUrl, episode))
                .toList()
                .filter(LiveEpgPresenter::hasTvItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTvList, throwable -> { });
        this.subscriptions.add(subscription);
    }

    private static Iterable<VodEpisode> asTvIterable(final List<VodEpisode> list) {
        return list;
    }

    private static boolean hasTvItems(final List<EpisodeItem> items) {
        return !items.isEmpty();
    }

    /**
     * Static because the language is fixed at "en" and no presenter state is needed.
     */
    private static EpisodeItem createVodItemEnglish(final String baseUrl, final VodEpisode episode){
        return EpisodeItem.ofVod(episode, "en", baseUrl);
    }

    private void showTvList(final List<EpisodeItem> items) {
        this.view.showSuggestions(items);
    }

    /**
     * The on-air flag comes from isTvOnAir, so an item built before attach or after detach carries
     * false.
     */
    public EpgItem buildTvEpgItem(final TvEpg epg) {
        String baseUrl = this.configRepository.getConfig().getUrl().getBase();
        return EpgItem.ofEpg(
                this.context,
                epg,
                this.isTvOnAir(epg),
                baseUrl);
    }

    /**
     * Unlike the TV item, the radio item also receives the user's language setting, read at call
     * time.
     */
    public EpgItem buildRadioProgramsItem(final RadioEpgPrograms programs) {
        String baseUrl = this.configRepository.getConfig().getUrl().getBase();
        return EpgItem.ofProgram(
                this.context,
                programs,
                this.isRadioOnAir(programs),
                this.userSettings.getLanguage(),
                baseUrl);
    }

}
