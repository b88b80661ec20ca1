/*
 * Loads the playlists of one tab from the shared ContentRepository and shows them on an
 * OnDemandPlaylistView, fetching the video or audio tab according to the user's filter setting.
 * attach sets the view, creates the CompositeDisposable and subscribes to ToggleEvents on the
 * EventBus, each of which reloads without pull-to-refresh; detach disposes both the loads and that
 * subscription. Each result is mapped to PlaylistItem with the configured base URL and delivered
 * on the main thread.
 */
package app.media;

import android.content.Context;

import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.repository.UserSettings;

import event.Event;
import event.EventBus;
import event.ToggleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.VodPlaylist;
import jp.or.evnedor.nhkworld.tv.R;

import ui.OnDemandPlaylistView;

import app.model.PlaylistItem;

public class OnDemandPlaylistPresenter {
    private final Context context;
    private final Tab tab;

    private final ConfigStorage config;
    private final UserSettings settings;

    private final String noContentsText;
    private final String errorText;

    private OnDemandPlaylistView view;

    private final ContentRepository repository;
    private CompositeDisposable disposables;

    public OnDemandPlaylistPresenter(Context context, Tab tab) {
        this.context = context;
        this.config = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        this.repository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();

        this.tab = tab;

        LangSet currentLangSet = LangSetRepository.getCurrentLangSet(context);
        this.noContentsText = currentLangSet.getNoContentsText();
        this.errorText = context.getResources().getString(R.string.error_load_contents_list_message);
    }

    /**
     * attach must run before loadPlaylists, which adds to the disposables created here.
     */
    public void attach(OnDemandPlaylistView view) {
        this.view = view;
        disposables = new CompositeDisposable();
        subscribeModeEvents();
    }

    /**
     * After detach, loadPlaylists needs another attach because disposables is null; view is left
     * set.
     */
    public void detach() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public void loadPlaylists(final boolean pullToRefresh) {
        // The base URL is read once per load and applied to every playlist in it.
        final String base = config.getConfig().getUrl().getBase();

        // When isOnDemandFilterVideo is true, the video tab is fetched and handled by
        // onPlaylistsLoaded.
        // Otherwise the audio tab is fetched and handled by onTabPlaylistsLoaded.
        if (settings.isOnDemandFilterVideo()) {
            Disposable d = repository.getVideoTab(tab, pullToRefresh)
                    .subscribeOn(Schedulers.io())
                    .map(tabContent -> ((ContentRepository.PlaylistContent) tabContent).getPlaylists())
                    .flatMapIterable(list -> list)
                    .map(playlist -> new PlaylistItem(playlist, base))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPlaylistsLoaded, this::onPlaylistsError);
            disposables.add(d);
        } else {
            Disposable d = repository.getAudioTab(tab, pullToRefresh)
                    .subscribeOn(Schedulers.io())
                    .map(tabContent -> ((ContentRepository.PlaylistContent) tabContent).getPlaylists())
                    .flatMapIterable(list -> list)
                    .map(playlist -> new PlaylistItem(playlist, base))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTabPlaylistsLoaded, this::onTabPlaylistsError);
            disposables.add(d);
        }
    }

    private void subscribeModeEvents() {
        // Only ToggleEvents pass; the filter setting is read again in loadPlaylists, so the reload
        // follows whichever mode the setting now holds.
        Disposable d = EventBus.getInstance()
                .events()
                .subscribeOn(Schedulers.io())
                .filter(OnDemandPlaylistPresenter::isOnDemandModeEvent)
                .map(OnDemandPlaylistPresenter::castOnDemandModeEvent)
                .subscribe(this::onModeChanged);
        disposables.add(d);
    }

    private static boolean isOnDemandModeEvent(Event event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent castOnDemandModeEvent(Event event) {
        return (ToggleEvent) event;
    }

    private void onModeChanged(ToggleEvent event) {
        // Reload playlists for the new mode
        loadPlaylists(false);
    }

    private void onPlaylistsLoaded(List<PlaylistItem> playlists) {
        if (playlists.isEmpty()) {
            showMessage(noContentsText);
        } else {
            showPlaylists(playlists);
        }
    }

    private void onPlaylistsError(Throwable throwable) {
        showMessage(errorText);
    }

    /**
     * Unlike the video path, an empty audio tab also passes its id to the view through
     * showEmptyTab.
     */
    private void onTabPlaylistsLoaded(List<PlaylistItem> playlists) {
        if (playlists.isEmpty()) {
            showMessage(noContentsText);
            view.showEmptyTab(tab.getTabId());
        } else {
            showPlaylists(playlists);
        }
    }

    private void onTabPlaylistsError(Throwable throwable) {
        showMessage(errorText);
    }

    private void showPlaylists(List<PlaylistItem> items) {
        view.showPlaylists(items);
    }

    /**
     * Shows whatever text it is given, error or no-contents, and always ends the loading state;
     * showPlaylists leaves the loading state to the view.
     */
    private void showMessage(String noContentsText) {
        view.showMessage(noContentsText);
        view.setLoading(false);
    }
}
