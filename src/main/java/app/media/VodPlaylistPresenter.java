/*
 * Drives a playlist screen: it loads the tracks of one playlist into view models, fetches stream
 * URLs for playback, and builds cast media for the whole playlist. setPlaylistId and attachView
 * must run before load, which shows the items and selects the first. reportPlayback resolves one
 * stream URL for the player. prepareCastMedia resolves one URL per playlist item and hands the
 * resulting MediaInfo list to the view, replacing any earlier unfinished cast load. Network work
 * runs on the io scheduler, and results reach the view on the main thread.
 */
package app.media;

import android.content.Context;

import androidx.core.util.Pair;

import app.api.OnDemandRepository;
import app.model.ItemViewModel;
import app.repository.ConfigStorage;
import app.repository.UserSettings;
import app.ui.PlaylistListener;

import com.annimon.stream.Stream;
import com.google.android.gms.cast.MediaInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Config;
import jp.telreno.android.model.config.LanguageItem;
import jp.telreno.android.model.config.Location;
import jp.telreno.android.model.ondemand.VodPlaylistDetail;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

import java.util.List;
import java.util.Objects;

public class VodPlaylistPresenter {

    private PlaylistListener view;
    private CompositeDisposable disposables;

    private final UserSettings settings;
    private final TrackerSession tracker;
    private final Context context;

    private final String playlistUrl;
    private final String onDemandStreamUrl;
    private final Location location;
    private final LanguageItem language;
    private final String languageCode;
    private final OnDemandRepository vodRepository;
    private final String baseUrl;
    /**
     * The latest prepareCastMedia subscription, kept so that a newer call can cancel it.
     */
    private Disposable subscription;
    /**
     * Read by load; it must be set through setPlaylistId before loading.
     */
    private String playlistId;

    public VodPlaylistPresenter(Context context) {
        this.context = context;
        this.tracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
        ConfigStorage configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getUserSettings();
        this.vodRepository = new OnDemandRepository(context);
        Config config = configStorage.getConfig();
        this.baseUrl = config.getUrl().getBase();
        // requireNonNull makes construction throw NullPointerException when the config has no
        // playlist URL; the on-demand stream URL below is checked the same way.
        this.playlistUrl = Objects.requireNonNull(config.getApi().getPlaylist().getTvUrl());
        // languageCode is fixed at construction and used for tracking and for the language lookup
        // below. load, by contrast, reads the setting again on every call.
        this.languageCode = settings.getLanguage();
        this.onDemandStreamUrl = Objects.requireNonNull(config.getApi().getOnDemandStream().getTvUrl());
        // Read once here; every stream request passes this location's IsInJapan flag.
        this.location = configStorage.getLocation();
        // The config language whose code equals the language setting at construction time, else
        // the first config language.
        this.language = Stream.of(config.getLanguageList().iterator())
                .filter(this::isCurrentLanguage)
                .findFirst()
                .orElseGet(() -> Stream.of(config.getLanguageList().iterator()).findFirst().get());
    }

    public void trackPlaylistDetail() {
        tracker.setMetadata(languageCode, Metadata.SCREEN_TRACKING_ONDEMAND_PLAYLIST_DETAIL);
    }

    public void attachView(PlaylistListener view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables = null;
        }
        this.view = null;
    }

    public void prepareCastMedia(List<ItemViewModel> playlist) {
        // When an earlier load exists and is not yet disposed, it is removed from disposables
        // and disposed before the field is replaced. This keeps the container and the
        // field pointing at the same latest load.
        if (subscription != null && !subscription.isDisposed()) {
            disposables.remove(subscription);
            subscription.dispose();
        }
        // Each item's stream is fetched separately and merged with flatMap, so results can arrive
        // in a different order than the playlist. Pairs without a URL are dropped. Any single
        // fetch error ends the whole chain, and ignoreStreamError then leaves the view without
        // cast media.
        subscription = Flowable.fromIterable(playlist)
                .subscribeOn(Schedulers.io())
                .flatMap(this::fetchStreamFor)
                .filter(VodPlaylistPresenter::hasStreamUrl)
                .map(this::toMediaInfo)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setPlaylist,
                        VodPlaylistPresenter::ignoreStreamError);
        disposables.add(subscription);
    }

    private Publisher<Pair<VodPlaylistDetail, String>> fetchStreamFor(ItemViewModel it) {
        return fetchStreamUrl(it.getPlaylistDetail());
    }

    private static boolean hasStreamUrl(Pair<VodPlaylistDetail, String> detailAndStream) {
        // False only when the stream lookup produced a null URL for this detail.
        return detailAndStream.second != null;
      }

    private MediaInfo toMediaInfo(Pair<VodPlaylistDetail, String> detailAndStream) {
        VodPlaylistDetail item = detailAndStream.first;
        // ApiFactory builds the cast entry from the stream URL and the detail's title, subtitle
        // and image, using the stored context.
        return ApiFactory.createMediaInfo(context, detailAndStream.second, item.getTitle(),
                item.getSubTitle(), item.getImage());
    }

    private static void ignoreStreamError(Throwable error) {
        // errors are ignored
    }

    private void setPlaylist(List<MediaInfo> mediaInfos) {
        this.view.showCastMedia(mediaInfos);
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void load() {
        // Unlike languageCode, the language setting is read again at call time. It is used both
        // for the request and for each item model.
        String language = settings.getLanguage();
        Disposable disposable = vodRepository.fetchPlaylistTracks(playlistUrl,
                language,
                playlistId)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(VodPlaylistPresenter::asIterable)
                .map(it -> toPlaylistItem(language, it))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaylistsLoaded, this::onPlaylistError);
        disposables.add(disposable);
    }

    private static Iterable<VodPlaylistDetail> asIterable(List<VodPlaylistDetail> it) {
        return it;
    }

    private ItemViewModel toPlaylistItem(String language, VodPlaylistDetail item) {
        return new ItemViewModel(context, item, baseUrl, language);
    }

    private void onPlaylistsLoaded(List<ItemViewModel> itemModels) {
        view.showItems(itemModels);
        // The first item of the loaded list is selected straight after the list is shown.
        view.selectVideo(itemModels.get(0));
    }

    private void onPlaylistError(Throwable error) {
        view.onPlayError();
    }

    public void reportPlayback(String subTitle) {
        // Resolves a stream URL for the given id string, passing the location's IsInJapan flag,
        // and hands the URL to playStream. Failures call onPlayError, as a failed playlist load
        // does.
        Disposable disposable = vodRepository.fetchStreamCaption(onDemandStreamUrl,
                subTitle, location.IsInJapan())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStreamPath, this::onStreamError);
        disposables.add(disposable);
    }

    private void onStreamPath(String url) {
        view.playStream(url);
    }

    private void onStreamError(Throwable error) {
        view.onPlayError();
    }

    public LanguageItem getLangSet() {
        // The config language chosen in the constructor, which stays fixed even if the setting
        // changes.
        return language;
    }

    private boolean isCurrentLanguage(LanguageItem item) {
        return languageCode.equals(item.getCode());
    }

    public boolean getPlaybackOptions(VodPlaylistDetail item) {
        // True when the detail lists the chosen language's code among its caption languages.
        return item.getCaptionLangs().contains(language.getCode());
    }

    private Flowable<Pair<VodPlaylistDetail, String>> fetchStreamUrl(VodPlaylistDetail subTitle) {
        // Looks up the detail's vod id and pairs the detail with the returned URL, so toMediaInfo
        // receives both.
        return vodRepository.fetchStreamCaption(onDemandStreamUrl, subTitle.getVodId(), location.IsInJapan())
                .map(it -> pairDetailWithStream(subTitle, it));
    }

    private static Pair<VodPlaylistDetail, String> pairDetailWithStream(VodPlaylistDetail subTitle, String streamUrl) {
        return Pair.create(subTitle, streamUrl);
    }

}
