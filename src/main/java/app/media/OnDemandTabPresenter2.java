/*
 * Works out which on-demand tabs a tab bar should keep, and records analytics for tab use. The tab
 * list is read once at construction, with UNKNOWN-mode tabs dropped. fetchContents streams pairs
 * of tab id and content for the video or audio tabs. Each pair whose content holds no items makes
 * the view remove that tab, and normal completion tells the view the tabs are ready. attachView
 * must precede fetchContents, and detachView stops delivery and drops the view. onTabClicked and
 * trackGeneralMenu send a screen metadata value keyed by the current language setting.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.repository.ContentRepository;
import app.repository.OnDemandTabRepository;
import app.repository.UserSettings;
import app.view.TabsListener;

import com.annimon.stream.Stream;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;

import playback.tracking.Metadata;
import playback.tracking.TrackerSession;

import java.util.List;

public class OnDemandTabPresenter2 {

    private final UserSettings settings;
    private final ContentRepository contentRepository;
    private final TrackerSession analytics;

    private TabsListener view;
    private CompositeDisposable disposables;
    /**
     * Filtered once in the constructor; getTabs hands out this same list.
     */
    private final List<Tab> tabs;

    public OnDemandTabPresenter2(Context context) {
        this.analytics = ((TelreNoPhoneApplication) context.getApplicationContext()).getAnalytics();
        this.settings = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getUserSettings();
        this.tabs = filterKnownTabs(OnDemandTabRepository.getTabs(context));
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();
    }

    private List<Tab> filterKnownTabs(List<Tab> tabs) {
        return Stream.of(tabs.iterator())
                .filter(OnDemandTabPresenter2::isKnownTab)
                .toList();
    }

    /**
     * Called once per emitted pair, on the main thread.
     */
    private void onVideoContentsLoaded(Pair<String, ContentRepository.TabContent> it) {
        String tabId = it.first;

        ContentRepository.TabContent content = it.second;

        // Content of a type not listed below counts as having contents, so its tab stays.
        boolean hasContents = true;
        if (content instanceof ContentRepository.CategoryContent) {
            hasContents = ((ContentRepository.CategoryContent) content).getCategories().size() > 0;
        } else if (content instanceof ContentRepository.ProgramContent) {
            hasContents = ((ContentRepository.ProgramContent) content).getPrograms().size() > 0;
        } else if (content instanceof ContentRepository.PlaylistContent) {
            hasContents = ((ContentRepository.PlaylistContent) content).getPlaylists().size() > 0;
        } else if (content instanceof ContentRepository.VodEpisodeContent) {
            hasContents = ((ContentRepository.VodEpisodeContent) content).getEpisodes().size() > 0;
        }

        // Example: a ProgramContent whose program map has size 0 gives hasContents false and
        // onTabRemoved for that tab id; a size of 2 leaves the tab in place.
        if (!hasContents) {
            view.onTabRemoved(tabId);
        }
    }

    /**
     * The error is dropped here. An error ends the stream without completion, so onVideoCompleted
     * and onTabsReady do not run.
     */
    private static void logVideoError(Throwable error) {
    }

    private void onVideoCompleted() {
        view.onTabsReady();
    }

    /**
     * The audio check differs from the video one: it knows RodEpisodeContent and
     * RadioCatchUpContent instead of VodEpisodeContent.
     */
    private void onAudioContentsLoaded(Pair<String, ContentRepository.TabContent> it) {
        String tabId = it.first;

        ContentRepository.TabContent content = it.second;

        boolean hasContents = true;
        if (content instanceof ContentRepository.CategoryContent) {
            hasContents = ((ContentRepository.CategoryContent) content).getCategories().size() > 0;
        } else if (content instanceof ContentRepository.ProgramContent) {
            hasContents = ((ContentRepository.ProgramContent) content).getPrograms().size() > 0;
        } else if (content instanceof ContentRepository.PlaylistContent) {
            hasContents = ((ContentRepository.PlaylistContent) content).getPlaylists().size() > 0;
        } else if (content instanceof ContentRepository.RodEpisodeContent) {
            hasContents = ((ContentRepository.RodEpisodeContent) content).getEpisodes().size() > 0;
        } else if (content instanceof ContentRepository.RadioCatchUpContent) {
            ContentRepository.RadioCatchUpContent catchUpContent = ((ContentRepository.RadioCatchUpContent) content);
            // Catch-up content keeps its tab when either list has an item. For example, 0 episodes
            // and 3 radio items sum to 3, which is above 0.
            hasContents = (catchUpContent.getEpisodes().size() + catchUpContent.getRadioItems().size()) > 0;
        }

        if (!hasContents) {
            view.onTabRemoved(tabId);
        }
    }

    private static void logAudioError(Throwable error) {
    }

    private void onAudioCompleted() {
        view.onTabsReady();
    }

    private static boolean isKnownTab(Tab tab) {
        return tab.getTabMode() != Tab.TabMode.UNKNOWN;
    }

    public void attachView(TabsListener view) {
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

    public void fetchContents(boolean isVideo) {
        Flowable<Pair<String, ContentRepository.TabContent>> request;
        Disposable disposable;
        // Repository work runs on the io scheduler, and every callback runs on the main thread,
        // where the view is touched.
        if (isVideo) {
            request = this.contentRepository.loadVideoTabs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            disposable = request.subscribe(this::onVideoContentsLoaded,
                    OnDemandTabPresenter2::logVideoError,
                    this::onVideoCompleted);
        } else {
            request = this.contentRepository.loadAudioTabs()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            disposable = request.subscribe(this::onAudioContentsLoaded,
                    OnDemandTabPresenter2::logAudioError,
                    this::onAudioCompleted);
        }

        // Needs attachView first, since disposables is null before it and again after detachView.
        this.disposables.add(disposable);
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public void onTabClicked(Tab item) {
        String language = settings.getLanguage();
        // Each listed mode maps to one screen metadata value, and Episode shares the general-menu
        // value with trackGeneralMenu. Modes not listed here send nothing.
        switch (item.getTabMode()) {
            case Clip:
                analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_CLIP_MENU);
                break;
            case Playlist:
                analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_PLAYLIST_MENU);
                break;
            case Category:
                analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_GENRE_MENU);
                break;
            case Program:
                analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_PROGRAM_MENU);
                break;
            case Episode:
                analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_GENERAL_MENU);
                break;
            case Web:
                // Web tabs send a property instead: the tab's analytics string, or its caption
                // when that string is null or empty.
                String value = TextUtils.isEmpty(item.getAnalytics()) ? item.getCaption() : item.getAnalytics();
                analytics.setProperty(language, value);
        }
    }

    public void trackGeneralMenu() {
        String language = this.settings.getLanguage();
        this.analytics.setMetadata(language, Metadata.SCREEN_TRACKING_ONDEMAND_GENERAL_MENU);
    }

}
