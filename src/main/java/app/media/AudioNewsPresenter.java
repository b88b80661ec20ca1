/*
 * Drives the audio news screen: it fetches a news audio item for the user's language and the
 * configured news API, plays it through the shared PlaybackController, and closes the screen when
 * the server answers with an API error code. The constructor reads config, settings and the title
 * once. attach must run before start or refresh because it creates the player, the cast manager
 * and the CompositeDisposable they use, and detach releases all three. A CastStateListener and the
 * isResumed flag keep a cast session and local playback apart.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import playback.tracking.TrackerSession;

import app.api.NewsRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.repository.ConfigStorage;
import app.repository.LangSetRepository;
import app.repository.TabRepository;
import app.repository.UserSettings;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.ApiFail;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.NewsSearch;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.news.NewsAudio;

import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import app.playback.CastManager;
import app.playback.PlaybackController;

import okhttp3.ResponseBody;

import app.view.BackHandler;

public class AudioNewsPresenter {
    private final Context context;

    private final ConfigStorage config;
    private final UserSettings settings;
    private final TabRepository tabsRepository;

    private final NewsRepository audioNewsRepository;
    private final TrackerSession tracker;

    private final String audioNewsTitle;

    private BackHandler view;
    private PlaybackController player;
    private CastManager mediaController;
    private CompositeDisposable disposables;

    /**
     * Set by onResume and cleared by restoreAudioControls; while false, cast state changes are
     * ignored and a connected cast session is left running when audio starts.
     */
    private boolean isResumed = false;
    /**
     * Starts true and is set false only by stopPlayback, so once news is judged disabled it stays
     * false for the life of this presenter.
     */
    private boolean isAvailable = true;

    /**
     * Stops local playback when a cast session is connecting or connected, but only while resumed;
     * registered in attach and removed in detach.
     */
    private final CastStateListener playerStateListener = new CastStateListener() {
        @Override
        public void onCastStateChanged(int castState) {
            if (!isResumed) {
                return;
            }
            if (castState == CastState.CONNECTING || castState == CastState.CONNECTED) {
                player.stop();
            }
        }
    };
    /**
     * Holds the latest refresh subscription so a new refresh can cancel the one still running
     * instead of playing two items.
     */
    private Disposable newsSubscription;

    public AudioNewsPresenter(Context context) {
        this.context = context;

        config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        tabsRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getTabRepository();

        LangSet currentLangSet = LangSetRepository.getCurrentLangSet(context);
        // Throws NullPointerException when no language set is current; the title is read once and
        // kept even if the language changes later.
        audioNewsTitle = Objects.requireNonNull(currentLangSet).getAudioNewsTitle();

        audioNewsRepository = new NewsRepository(context);

        tracker = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
    }

    /**
     * The player is connected here, so start, refresh and playAudioNews rely on attach having run
     * first.
     */
    public void attach(BackHandler view) {
        player = PlaybackController.getInstance(context);
        player.connect();

        mediaController = CastManager.getInstance(context);
        mediaController.addCastStateListener(playerStateListener);

        disposables = new CompositeDisposable();

        this.view = view;
    }

    public void start() {
        // Checks availability once: any error reaching this chain calls onStreamError and closes
        // the screen, and onFetchError raises one only for an API error code. The no-op error
        // consumer keeps that error away from RxJava's global error handler.
        Disposable d = fetchNewsAudio()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(this::onStreamError)
                .subscribe(AudioNewsPresenter::onPlayFinished, AudioNewsPresenter::ignoreError);
        disposables.add(d);
    }

    private Completable fetchNewsAudio() {
        final String locale = settings.getLanguage();
        final String newsApi = config.getConfig().getNews().getNewsApi();
        return Completable.create(callback -> fetchAudioNews(newsApi, locale, callback));
    }

    private void fetchAudioNews(String api, String locale, CompletableEmitter callback) {
        // The inner subscriber ignores the audio; the emitter is completed or failed from
        // doOnComplete and onFetchError instead. setDisposable ties the inner request to the outer
        // Completable, so disposing the start subscription also cancels the request.
        callback.setDisposable(audioNewsRepository.getNewsAudio(api, locale)
                .doOnComplete(callback::onComplete)
                .doOnError(e -> onFetchError(callback, e))
                .subscribe(AudioNewsPresenter::ignoreAudio, AudioNewsPresenter::logError));
    }

    /**
     * Only a failure carrying an API error code is passed on as an error. Any other failure calls
     * callback.onComplete(), the same path as success, so a failed load alone does not disable audio news.
     */
    private void onFetchError(CompletableEmitter callback, Throwable e) {
        if (isAudioNewsDisabled(e)) {
            callback.onError(new IllegalStateException("Audio News disable"));
        } else {
            callback.onComplete();
        }
    }

    public void refresh() {
        // CompositeDisposable.delete removes without disposing, so the old subscription is
        // disposed separately; otherwise an older request could still start playback.
        if (newsSubscription != null && !newsSubscription.isDisposed()) {
            disposables.delete(newsSubscription);
            newsSubscription.dispose();
        }
        newsSubscription = loadNews()
                .subscribe(this::playAudioNews, this::onNewsError);
        disposables.add(newsSubscription);
    }

    private Flowable<NewsAudio> loadNews() {
        final String locale = settings.getLanguage();
        final String newsApi = config.getConfig().getNews().getNewsApi();

        // doOnError runs before the subscriber's onNewsError, so an API error code first closes
        // the screen through onPlaybackError and then shows the error dialog; other errors only
        // show the dialog.
        return audioNewsRepository.getNewsAudio(newsApi, locale)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(AudioNewsPresenter::ignoreNewsLoad)
                .doOnError(this::onPlaybackError);
    }

    private void playAudioNews(final NewsAudio audio) {

        // Ends a connected cast session first, only while resumed, matching the listener that
        // stops local playback when casting starts.
        if (isResumed && mediaController.getCastState() == CastState.CONNECTED){
            mediaController.endSession();
        }

        player.playStream(1, audio.getAudio(), audioNewsTitle, null, null
                , audio.getAnalytics(), null, parseDurationSeconds(audio.getDuration()));
    }

    /**
     * Returns isAvailable, not isResumed: true until news has been found disabled.
     */
    public boolean isResumedState() {
        return isAvailable;
    }

    public void onResume() {
        isResumed = true;
    }

    /**
     * Clears isResumed, so the cast listener and playAudioNews stop reacting to cast state until
     * onResume runs again.
     */
    public void restoreAudioControls() {
        isResumed = false;
    }

    /**
     * Each field is null-checked, so detach twice or without attach only clears view; afterwards
     * start and refresh need a new attach.
     */
    public void detach() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (mediaController != null) {
            mediaController.removeCastStateListener(playerStateListener);
            mediaController = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        view = null;
    }

    private static void onPlayFinished() {
    }

    private static void ignoreError(Throwable e) {
    }
    private static void ignoreNewsLoad() {
    }

    private static void ignoreAudio(NewsAudio audio) {
    }

    private void onNewsError(Throwable throwable) {
        view.showErrorDialog();
    }

    private static void logError(Throwable err) {
    }

    private void onPlaybackError(Throwable err) {
        if (isAudioNewsDisabled(err)) {
            stopPlayback();
        }
    }

    /**
     * True only for an HTTP error whose error body parses to an ApiFail with an error code;
     * network failures and other exceptions give false.
     */
    private boolean isAudioNewsDisabled(Throwable throwable) {
        return (throwable instanceof HttpException) && isApiFailure((HttpException) throwable);
    }

    private void onStreamError(Throwable throwable) {
        stopPlayback();
    }

    private void stopPlayback() {
        isAvailable = false;
        view.onBackPressed();
    }

    private boolean isApiFailure(final HttpException error) {
        final ResponseBody responseBody = error.response().errorBody();
        if (responseBody != null) {
            ApiFail fail;
            try {
                // Gson's converter reads the error body into ApiFail; an IOException or malformed
                // JSON counts as no API failure instead of propagating.
                fail = (ApiFail) GsonConverterFactory.create().responseBodyConverter(ApiFail.class, new Annotation[0], null).convert(responseBody);
            } catch (IOException | RuntimeException e) {
                return false;
            }
            return fail != null && fail.hasErrorCode();
        }
        return false;
    }

    /**
     * Accepts "m:ss" or "h:mm:ss". For example "3:15" gives 15 + 180 = 195 and "1:02:03" gives 3 +
     * 120 + 3600 = 3723; any other number of parts, or an empty or null string, gives 0, while a
     * non-numeric part throws NumberFormatException.
     */
    private long parseDurationSeconds(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            String[] arr = duration.split(":");
            if (arr.length == 2) {
                return TimeUnit.SECONDS.toSeconds(
                        Integer.parseInt(arr[1])) + TimeUnit.MINUTES.toSeconds(
                        Integer.parseInt(arr[0]));
            } else if (arr.length == 3) {
                return TimeUnit.SECONDS.toSeconds(
                        Integer.parseInt(arr[2])) + TimeUnit.MINUTES.toSeconds(
                        Integer.parseInt(arr[1])) + TimeUnit.HOURS.toSeconds(
                        Integer.parseInt(arr[0]));
            }
        }
        return 0;
    }

    public List<Tab> getTabs() {
        return tabsRepository.getTabs();
    }

    public String getAudioNewsTitle() {
        return audioNewsTitle;
    }

    public String getNewsApi() {
        return config.getConfig().getNews().getNewsApi();
    }

    public Pair<String, List<String>> getNewsSearchUrls() {
        final String locale = settings.getLanguage();

        NewsSearch newsSearch = config.getConfig().getNews().getNewsSearch();
        // Returns null when there is no news search config or it has no URL for the current
        // language; otherwise pairs that URL with the internal URL list.
        if (newsSearch != null && newsSearch.getUrls().containsKey(locale)) {
            return Pair.create(newsSearch.getUrls().get(locale), newsSearch.getInternalUrls());
        } else {
            return null;
        }
    }

    public void reportTabAnalytics(int tabIndex) {
        List<Tab> tabs = tabsRepository.getTabs();
        // Returns without tracking for an empty list or an index at or past the end. The screen
        // name is the tab's analytics value, or its caption when that is empty.
        if (tabs.isEmpty() || tabIndex >= tabs.size()) {
            return;
        }
        boolean isEmptyAnalytics = TextUtils.isEmpty(tabs.get(tabIndex).getAnalytics());
        String screenName = isEmptyAnalytics ? tabs.get(tabIndex).getCaption() : tabs.get(tabIndex).getAnalytics();
        tracker.setProperty(settings.getLanguage(), screenName);
    }

    /**
     * Returns the first tab whose id equals tabId; an unknown id throws IllegalArgumentException
     * rather than returning -1.
     */
    public int indexOfTab(String tabId) {
        List<Tab> tabs = tabsRepository.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId().equals(tabId)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown tab id. tabId = " + tabId);
    }
}
