/*
 * Drives an on-demand video detail screen: it loads an episode by id, its related episodes and its
 * stream data, and passes results to an EpisodeListener. The constructor fixes the endpoint URLs
 * for the content type, the user's location, the app language and a default language item. attach
 * must come before any load, since loads add to the subscription container; detach disposes
 * pending requests and clears the view. loadEpisodeById starts playback through onEpisodeLoaded,
 * loadStreamUrl feeds cast media info, and loadStreamPath feeds subtitles.
 */
package app.media;

import android.content.Context;

import app.api.OnDemandRepository;
import app.model.EpisodeItem;
import app.repository.ConfigStorage;
import app.repository.UserSettings;
import app.view.EpisodeListener;

import com.annimon.stream.Stream;
import com.google.android.gms.cast.MediaInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.ConfigApi;
import jp.telreno.android.model.config.LanguageItem;
import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.ondemand.OnDemandContentType;
import jp.telreno.android.model.ondemand.VodEpisode;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

public class OnDemandDetailPresenter2 {
    private final TrackerSession analyticsTracker;
    private final Context context;
    private final LanguageItem defaultLanguage;
    private final OnDemandRepository episodeRepository;
    private final Location location;

    private final String episodeUrl;
    private final String onDemandStreamUrl;
    private final OnDemandContentType contentType;
    private final String appLanguage;
    private final String langCode;
    private final String baseUrl;

    private EpisodeListener view;
    private CompositeDisposable subscriptions;

    public OnDemandDetailPresenter2(Context context,
            final String langCode,
            final OnDemandContentType contentType)
    {
        this.context = context;
        this.analyticsTracker = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getAnalytics();
        ConfigStorage configRepository = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage();
        UserSettings userRepository = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getUserSettings();
        this.episodeRepository = new OnDemandRepository(context);

        ConfigApi apiUrl = configRepository.getConfig().getApi();
        // Program content uses the episode endpoint and every other content type the clip
        // endpoint, both taking the TV URL; the stream endpoint on the next line does not depend
        // on the type.
        this.episodeUrl = (contentType == OnDemandContentType.Program)
                ? apiUrl.getEpisode().getTvUrl() : apiUrl.getClip().getTvUrl();
        this.onDemandStreamUrl = apiUrl.getOnDemandStream().getTvUrl();
        this.langCode = langCode;
        this.contentType = contentType;
        // Location and app language are read once here, so later changes do not reach this
        // presenter.
        this.location = configRepository.getLocation();
        this.appLanguage = userRepository.getLanguage();
        // defaultLanguage is the configured language whose code equals the app language at
        // construction time, else the first configured one. Caption checks and onEpisodeLoaded
        // dereference it.
        this.defaultLanguage = Stream.of(configRepository.getConfig().getLanguageList().iterator())
                .filter(this::matchesAppLanguage)
                .findFirst()
                .orElseGet(() -> Stream.of(configRepository.getConfig().getLanguageList().iterator())
                        .findFirst().get());
        this.baseUrl = configRepository.getConfig().getUrl().getBase();
    }

    /**
     * Disposing before clearing view cancels queued main-thread deliveries, so the handlers do not
     * run against a null view.
     */
    public void detach(){
        if (this.subscriptions != null) {
            this.subscriptions.dispose();
            this.subscriptions = null;
        }
        this.view = null;
    }

    /**
     * A fresh container per attach lets the presenter be attached again after detach(). Loads
     * must come after attach.
     */
    public void attach(final EpisodeListener view){
        this.view = view;
        this.subscriptions = new CompositeDisposable();
    }

    public LanguageItem getDefaultLanguage() {
        return defaultLanguage;
    }

    public boolean hasCaptionInLanguage(VodEpisode episode) {
        // True when the episode's caption language list contains the default language's code; for
        // example captions ["en", "ja"] with a default code "ja" give true.
        return episode.getCaptionLangs().contains(this.defaultLanguage.getCode());
    }

    private boolean matchesAppLanguage(final LanguageItem item){
        return this.appLanguage.equals(item.getCode());
    }

    /**
     * アナリティクス送信
     */
    public void trackDetailScreen() {
        Metadata metadata;
        // Program maps to the video detail screen; any other content type, clips included, maps to
        // the clip detail screen.
        if (contentType == OnDemandContentType.Program) {
            metadata = Metadata.SCREEN_TRACKING_ONDEMAND_VIDEO_DETAIL;
        } else {
            metadata = Metadata.SCREEN_TRACKING_ONDEMAND_CLIP_DETAIL;
        }
        this.analyticsTracker.setMetadata(this.appLanguage, metadata);
    }

    /**
     * 同じジャンルの番組一覧を取得
     * @param episode 指定のVOD番組
     */
    public void loadRelatedEpisodes(final VodEpisode episode){
        // Related episodes are requested from the episode endpoint with the episode's program
        // group, its category, the language code and the episode itself. Results are mapped to
        // EpisodeItems, an empty list is filtered out so showSuggestions is not called, and errors
        // are ignored.
        Disposable subscription = episodeRepository
                .fetchVodEpisodesAfter(
                        this.episodeUrl,
                        episode.getPgmGrId(),
                        episode.getCategory(),
                        langCode,
                        episode)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(OnDemandDetailPresenter2::toIterable)
                .map(this::createEpisodeItem)
                .toList()
                .filter(OnDemandDetailPresenter2::hasItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEpisodeList, OnDemandDetailPresenter2::ignoreEpisodeError);
        subscriptions.add(subscription);

    }

    private static Iterable<VodEpisode> toIterable(final List<VodEpisode> list) {
        return list;
    }

    private static boolean hasItems(final List<EpisodeItem> items) {
        return !items.isEmpty();
    }

    /**
     * Related-episode failures are dropped, so the detail screen stays as it is.
     */
    private static void ignoreEpisodeError(Throwable e) {
        // nop
    }

    private void showEpisodeList(final List<EpisodeItem> items) {
        this.view.showSuggestions(items);
    }

    /**
     * 詳細番組を取得する
     * @param itemId 番組ID
     */
    public void loadEpisodeById(final String itemId){
        // Success goes to onEpisodeLoaded; failure goes to onStreamError, the same playback-error
        // callback that loadStreamPath uses.
        Disposable subscription = episodeRepository
                .fetchVodEpisodeById(this.episodeUrl, itemId, langCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEpisodeLoaded, this::onStreamError);
        subscriptions.add(subscription);
    }

    /**
     * Gives the same result as createEpisodeItem, which is the one the related-episodes pipeline
     * references.
     */
    public EpisodeItem buildEpisodeItem(final VodEpisode episode){
        return EpisodeItem.ofVod(episode, langCode, baseUrl);
    }

    private EpisodeItem createEpisodeItem(final VodEpisode episode){
        return EpisodeItem.ofVod(episode, langCode, baseUrl);
    }

    private void onEpisodeLoaded(VodEpisode episode) {
        // The player is started before the episode item is shown. The caption flag is checked
        // against defaultLanguage, and defaultLanguage's closed-caption code is passed whether or
        // not the flag is true.
        this.view.startPlayer(episode,
                this.hasCaptionInLanguage(episode),
                defaultLanguage.getClosedCaptionCode());
        this.view.loadEpisode(this.buildEpisodeItem(episode));
    }

    /**
     * メディア情報を取得
     */
    public void loadStreamUrl(final VodEpisode episode) {
        // The location flag tells the stream fetch whether the user is in Japan. The result
        // becomes cast media info, and errors are swallowed, so a failure leaves no cast media
        // set.
        Disposable subscription = episodeRepository
                .fetchStreamCaption(this.onDemandStreamUrl, episode.getVodId(),
                        location.IsInJapan())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(streamUrl -> this.showMediaInfo(episode, streamUrl),
                        OnDemandDetailPresenter2::ignoreStreamError);
        subscriptions.add(subscription);
    }

    public void loadStreamPath(final String vodId) {
        // Same fetch as loadStreamUrl but keyed by a bare vodId; the result goes to showSubtitle
        // and a failure triggers onPlaybackError.
        Disposable subscription = episodeRepository
                .fetchStreamCaption(this.onDemandStreamUrl, vodId,
                        location.IsInJapan())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(streamPath -> showStreamPath(streamPath),
                        this::onStreamError);
        subscriptions.add(subscription);
    }

    private static void ignoreStreamError(Throwable e) {
    }

    private void showMediaInfo(final VodEpisode episode, final String streamUrl) {

        // ApiFactory builds the MediaInfo from the stream URL plus the episode's title, subtitle
        // and image.
        MediaInfo mediaInfo = ApiFactory.createMediaInfo(context,
                streamUrl, episode.getTitle(), episode.getSubTitle(), episode.getImage());

        this.view.setCastMedia(mediaInfo);
    }

    private void showStreamPath(final String streamPath){
        view.showSubtitle(streamPath);
    }

    private void onStreamError(Throwable e) {
        view.onPlaybackError();
    }
}
