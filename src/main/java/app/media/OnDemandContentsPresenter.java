/*
 * Loads the on-demand programs of one tab and pushes them into an attached program list view, as
 * video or audio entries. fetchContents asks the content repository for the tab and turns each
 * entry of the returned program map into an OnDemandProgram, keeping map order. On the main thread
 * it then either shows the list, or shows a heading message when the result is empty or the load
 * fails. attachView must come before any fetch, since it creates the disposable container. It also
 * subscribes to event-bus toggle events, and each one refetches the first page in the mode the
 * event carries.
 */
package app.media;

import android.content.Context;

import app.model.OnDemandProgram;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.view.ProgramListCallbacks;

import event.Event;
import event.EventBus;
import event.ToggleEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.OnDemandProgramsItem;
import jp.or.evnedor.nhkworld.tv.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnDemandContentsPresenter {

    private final Tab tab;
    private final String errorText;
    private final String noContentsText;
    private final String baseUrl;

    private final ContentRepository contentRepository;

    /**
     * Created anew by attachView, and cleared and set to null by detachView. fetchContents and
     * subscribeModeChanges add to it, so they need an attached presenter.
     */
    private CompositeDisposable disposables;

    /**
     * Set by attachView and kept after detachView; every result callback writes to it.
     */
    private ProgramListCallbacks view;


    public OnDemandContentsPresenter(Context context, Tab tab) {
        ConfigStorage configStorage = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository()
                .getConfigStorage();
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();

        this.tab = tab;
        this.noContentsText = LangSetRepository.getCurrentLangSet(context).getNoContentsText();
        this.errorText = context.getResources().getString(R.string.error_load_contents_list_message);
        this.baseUrl = configStorage.getConfig().getUrl().getBase();
    }

    /**
     * Serves both the empty case and the error case: the message becomes the list heading, and
     * setEmptyState(false) is passed with it.
     */
    private void showMessage(String message) {
        this.view.setHeading(message);
        this.view.setEmptyState(false);
    }

    private void subscribeModeChanges() {
        // There is no observeOn here, so onModeChanged starts the fetch on the thread that
        // delivers the event. fetchContents itself moves its results to the main thread.
        Disposable disposable = EventBus.getInstance()
                .events()
                .subscribeOn(Schedulers.io())
                .filter(OnDemandContentsPresenter::isModeChange)
                .map(OnDemandContentsPresenter::asEvent)
                .subscribe(this::onModeChanged);
        disposables.add(disposable);
    }

    private static LinkedHashMap<String, OnDemandProgramsItem> extractVideoMap(ContentRepository.TabContent content) {
        // Content that is not a ProgramContent fails this cast. The ClassCastException ends the
        // chain in onVideoError, which shows errorText.
        return ((ContentRepository.ProgramContent) content).getPrograms();
    }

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

    private static LinkedHashMap<String, OnDemandProgramsItem> extractAudioMap(ContentRepository.TabContent content) {
        return ((ContentRepository.ProgramContent) content).getPrograms();
    }

    private OnDemandProgram toAudioItem(Map.Entry entry) {
        return new OnDemandProgram(entry, false, baseUrl);
    }

    private void onAudioLoaded(List<OnDemandProgram> items) {
        // Unlike the video case, an empty audio result also calls setFilter with the tab id.
        if (items.isEmpty()) {
            showMessage(noContentsText);
            view.setFilter(tab.getTabId());
        } else {
            showItems(items);
        }
    }

    private void onAudioError(Throwable error) {
        showMessage(errorText);
    }

    private void onModeChanged(ToggleEvent event) {
        // A toggle always reloads from the start (hasNext false), in the mode the event names.
        fetchContents(event.isVideo(), false);
    }

    private static boolean isModeChange(Event event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent asEvent(Event event) {
        return (ToggleEvent) event;
    }

    private void showItems(List<OnDemandProgram> programs) {
        this.view.setPrograms(programs);
    }

    public void attachView(ProgramListCallbacks view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
        subscribeModeChanges();
    }

    public void detachView() {
        if (this.disposables != null) {
            this.disposables.clear();
            this.disposables = null;
        }
    }

    /**
     * Repository work runs on the io scheduler. Example: a program map with three entries becomes
     * three OnDemandProgram items in insertion order, which go to showItems. An empty map gives an
     * empty list and the noContentsText heading.
     */
    public void fetchContents(boolean isVideo, boolean hasNext) {
        Single<List<OnDemandProgram>> apiCall;
        Disposable disposable;
        if (isVideo) {
            apiCall = contentRepository.getVideoTab(tab, hasNext)
                    .subscribeOn(Schedulers.io())
                    .map(OnDemandContentsPresenter::extractVideoMap)
                    .flatMapIterable(LinkedHashMap::entrySet)
                    .map(this::toVideoItem)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread());
            disposable = apiCall.subscribe(this::onVideoLoaded, this::onVideoError);
        } else {
            apiCall = contentRepository.getAudioTab(tab, hasNext)
                    .subscribeOn(Schedulers.io())
                    .map(OnDemandContentsPresenter::extractAudioMap)
                    .flatMapIterable(LinkedHashMap::entrySet)
                    .map(this::toAudioItem)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread());
            disposable = apiCall.subscribe(this::onAudioLoaded, this::onAudioError);
        }
        disposables.add(disposable);
    }

}
