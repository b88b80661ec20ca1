package app.media;

import android.content.Context;

import app.event.Event;
import app.event.EventBus;
import app.event.ToggleEvent;
import app.mainthread.UiSchedulers;
import app.model.OnDemandProgram;
import app.net.ApiCall;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.rx.Subscription;
import app.schedulers.AppSchedulers;
import app.ui.ContentsListener;

import e8.b_2;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.or.evnedor.nhkworld.tv.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the program list of a single on-demand tab. The error text, the empty text and the
 * base URL are read once at construction.
 */
public class OnDemandContentsPresenter {

    private final Tab tab;
    private final String errorText;
    private final String noContentsText;
    private final String baseUrl;

    private final ContentRepository onDemandRepository;

    private Subscription disposables;

    private ContentsListener view;


    public OnDemandContentsPresenter(Context context, Tab tab) {
        ConfigStorage configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getConfigStorage();
        this.onDemandRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getSessionStore();

        this.tab = tab;
        this.noContentsText = LangSetRepository.getCurrentLangSet(context).getNoContentsText();
        this.errorText = context.getResources().getString(R.string.error_load_contents_list_message);
        this.baseUrl = configStorage.getConfig().getUrl().getBase();
    }

    private void showMessage(String message) {
        this.view.showError(message);
        this.view.setLoading(false);
    }

    /**
     * Only ToggleEvent instances pass the filter. Each one refetches this tab from the start
     * (hasNext false) in the new mode. This chain has no main-thread hop of its own; fetchContents
     * moves its results to the main-thread scheduler.
     */
    private void subscribeModeChanges() {
        b_2 disposable = EventBus.getInstance()
                .observe()
                .subscribeOn(AppSchedulers.io())
                .filter(OnDemandContentsPresenter::isModeChange)
                .map(OnDemandContentsPresenter::asEvent)
                .subscribe(this::onModeChanged);
        disposables.add(disposable);
    }

    /**
     * Expects getVideoTab to emit ProgramContent. Any other subtype fails this cast inside the
     * chain.
     */
    private static LinkedHashMap extractVideoMap(ContentRepository.TabContent content) {
        return ((ContentRepository.ProgramContent) content).getPrograms();
    }

    /**
     * The flag is true here and false in toAudioItem; the two item paths differ only in this flag.
     */
    private OnDemandProgram toVideoItem(Map.Entry entry) {
        return new OnDemandProgram(entry, true, baseUrl);
    }

    private void onVideoLoaded(List<OnDemandProgram> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
        } else {
            showItems(items);
        }
    }

    private void onVideoError(Throwable error) {
        showMessage(errorText);
    }

    private static LinkedHashMap extractAudioMap(ContentRepository.TabContent content) {
        return ((ContentRepository.ProgramContent) content).getPrograms();
    }

    private OnDemandProgram toAudioItem(Map.Entry entry) {
        return new OnDemandProgram(entry, false, baseUrl);
    }

    /**
     * Unlike the video path, an empty audio result also reports the tab as empty.
     */
    private void onAudioLoaded(List<OnDemandProgram> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
            view.onEmptyTab(tab.getTabId());
        } else {
            showItems(items);
        }
    }

    private void onAudioError(Throwable error) {
        showMessage(errorText);
    }

    private void onModeChanged(ToggleEvent event) {
        String message = "OnDemandModeChangeEvent: isVideo=" + event.isVideo();
        fetchContents(event.isVideo(), false);
    }

    private static boolean isModeChange(Event event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent asEvent(Event event) {
        return (ToggleEvent) event;
    }

    private void showItems(List<OnDemandProgram> programs) {
        this.view.showItems(programs);
    }

    /**
     * Each attach creates a fresh container and a new mode-change subscription, and detachView
     * clears both.
     */
    public void attachView(ContentsListener view) {
        this.view = view;
        this.disposables = new Subscription();
        subscribeModeChanges();
    }

    public void detachView() {
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables = null;
        }
    }

    /**
     * Must run between attachView and detachView, since disposables is null outside that window.
     */
    public void fetchContents(boolean isVideo, boolean hasNext) {
        ApiCall<List<OnDemandProgram>> apiCall;
        b_2 disposable;
        if (isVideo) {
            // LinkedHashMap iterates in insertion order, so the list shown keeps the order of the
            // programs map.
            apiCall = onDemandRepository.getVideoTab(tab, hasNext)
                    .subscribeOn(AppSchedulers.io())
                    .map(OnDemandContentsPresenter::extractVideoMap)
                    .flatMapIterable(LinkedHashMap::entrySet)
                    .map(this::toVideoItem)
                    .toList()
                    .observeOn(UiSchedulers.mainThread());
            disposable = apiCall.subscribe(this::onVideoLoaded, this::onVideoError);
        } else {
            apiCall = onDemandRepository.getAudioTab(tab, hasNext)
                    .subscribeOn(AppSchedulers.io())
                    .map(OnDemandContentsPresenter::extractAudioMap)
                    .flatMapIterable(LinkedHashMap::entrySet)
                    .map(this::toAudioItem)
                    .toList()
                    .observeOn(UiSchedulers.mainThread());
            disposable = apiCall.subscribe(this::onAudioLoaded, this::onAudioError);
        }
        disposables.add(disposable);
    }

}
