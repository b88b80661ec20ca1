package app.media;

import android.content.Context;
import android.text.TextUtils;

import app.api.OnDemandRepository;
import app.contract.SearchContract;
import app.model.EpisodeItem;
import app.repository.ConfigStorage;
import app.repository.UserSettings;

import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.ondemand.VodEpisode;

/**
 * On-demand search. Every episode of the current language is loaded once from the episode URL,
 * and queries are matched against them locally.
 */
public class SearchPresenter {

    private final OnDemandRepository episodeRepository;
    private final ConfigStorage configStorage;
    private final UserSettings settings;

    private SearchContract view;
    private CompositeDisposable disposables;
    private String url;
    private List<EpisodeItem> episodes = new ArrayList<>();

    public SearchPresenter(Context context) {
        this.episodeRepository = new OnDemandRepository(context);
        this.configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getUserSettings();
    }

    public void attachView(SearchContract view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
    }

    public void detachView() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        view = null;
    }

    /**
     * The episode API URL; "{lang}" and the other placeholders are filled per load.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows the loading state until the first load ends.
     */
    public void initialize() {
        view.setLoading(true);
    }

    /**
     * Loads the episodes again. A failed load keeps the earlier ones.
     */
    public void refresh() {
        final String language = settings.getLanguage();
        final String baseUrl = configStorage.getConfig().getUrl().getBase();
        Disposable d = episodeRepository.fetchVodEpisodesAll(url, language)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(list -> list)
                .map(episode -> EpisodeItem.ofVod(episode, language, baseUrl))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEpisodesLoaded, this::onLoadError);
        disposables.add(d);
    }

    private void onEpisodesLoaded(List<EpisodeItem> items) {
        episodes = items;
        view.setLoading(false);
    }

    private void onLoadError(Throwable error) {
        view.setLoading(false);
    }

    /**
     * Matches the query, ignoring case, against titles and subtitles. An empty query shows every
     * episode.
     */
    public void search(String query) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(query)) {
            view.showResults(episodes);
            return;
        }
        final String text = query.toLowerCase(Locale.ROOT);
        view.showResults(Stream.of(episodes)
                .filter(item -> contains(item.getTitle(), text) || contains(item.getSubtitle(), text))
                .toList());
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
