/*
 * Converts one tab's content from ContentRepository into EpisodeItems and hands them to an
 * OnDemandListView. The subscription container is created in the constructor, not in attach;
 * detach disposes it and sets it to null, so after detach neither attach nor any load can be used
 * on the same instance. refresh takes the video path or one of two audio paths: the latest-shows
 * tab yields two sections (radio catch-up items and on-demand episodes), every other audio tab a
 * flat list. The language code is read from user settings at the start of each load, while the
 * localized captions are fixed at construction.
 */
package app.media;

import android.content.Context;
import android.util.Pair;

import app.model.EpisodeItem;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.repository.UserSettings;
import app.view.OnDemandListView;

import event.Event;
import event.EventBus;
import event.ToggleEvent;

import com.annimon.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.LangSet;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.epg.RadioCatchUp;
import jp.telreno.android.model.ondemand.RodEpisode;
import jp.telreno.android.model.ondemand.VodEpisode;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Presenter for one on-demand tab. It loads the tab's video or audio list and reloads when a
 * ToggleEvent arrives on the EventBus. Every outcome (list, sections, message) ends with
 * contentView.resetPageState().
 */
public class OnDemandTabPresenter {
    private final UserSettings userSettings;
    private final ContentRepository contentRepository;
    private final Tab tab;

    private OnDemandListView contentView;
    private CompositeDisposable subscriptions;
    private final String noContentsText;
    private final String catchUpAudioCaption;
    private final String onDemandAudioCaption;
    private final String errorMessage;
    private final String baseUrl;

    public OnDemandTabPresenter(Context context, Tab tab) {
        ConfigStorage configRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getConfigStorage();
        this.userSettings = ((TelreNoPhoneApplication) context.getApplicationContext()).getUserRepository().getUserSettings();
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();
        this.tab = tab;
        // Created once here, so the container lives from construction until detach and is shared
        // by every load and the event subscription.
        this.subscriptions = new CompositeDisposable();

        LangSet langSet = LangSetRepository.getCurrentLangSet(context);
        this.noContentsText = langSet.getNoContentsText();
        this.catchUpAudioCaption = langSet.getCatchUpAudioCaption();
        this.onDemandAudioCaption = langSet.getOnDemandAudioCaption();
        this.errorMessage = context.getResources().getString(R.string.error_load_contents_list_message);
        this.baseUrl = configRepository.getConfig().getUrl().getBase();
    }

    /**
     * 指定されたTabの番組情報を読み込む
     * @return Disposable
     */
    private Disposable loadVideoContents(final boolean isForceRefresh){
        // Read per load, so a language change takes effect on the next refresh.
        final String langCode = userSettings.getLanguage();
        // Casts the tab content to a VOD list, flattens it, maps each episode with the current
        // language code and collects the results. There is no empty filter, so an empty list
        // reaches onVodListLoaded and shows noContentsText.
        return contentRepository.getVideoTab(tab, isForceRefresh)
                .subscribeOn(Schedulers.io())
                .map(OnDemandTabPresenter::extractVodList)
                .flatMapIterable(OnDemandTabPresenter::asVodIterable)
                .map(episode -> createVodItem(langCode, episode))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVodListLoaded,
                        this::onVodListError);
    }

    private static List<RodEpisode> extractRodList(ContentRepository.TabContent tabContent) {
        // The cast assumes RodEpisodeContent; any other TabContent throws ClassCastException,
        // which ends in onRodListError.
        return ((ContentRepository.RodEpisodeContent) tabContent).getEpisodes();
    }

    private static Iterable<RodEpisode> asRodIterable(List<RodEpisode> episodes) {
        return episodes;
    }

    private static List<VodEpisode> extractVodList(ContentRepository.TabContent tabContent) {
        return ((ContentRepository.VodEpisodeContent) tabContent).getEpisodes();
    }

    private static Iterable<VodEpisode> asVodIterable(List<VodEpisode> episodes) {
        return episodes;
    }

    /**
     * Shows the message and also ends the view's loading state, so callers need not call
     * resetPageState themselves.
     */
    private void showMessage(final String message) {
        contentView.showMessage(message);
        contentView.resetPageState();
    }

    private void onVodListError(Throwable e) {
        showMessage(errorMessage);
    }

    /**
     * All three error handlers discard the throwable and show the same generic error text.
     */
    private void onRodListError(Throwable e) {
        showMessage(errorMessage);
    }

    private void onCatchUpError(Throwable e) {
        showMessage(errorMessage);
    }

    private EpisodeItem createVodItem(final String langCode, final VodEpisode e) {
        return EpisodeItem.ofVod(e, langCode, baseUrl);
    }

    /**
     * Gives the same result as createRodListItem; this one is used for catch-up episodes and the
     * other for the plain audio list.
     */
    private EpisodeItem createRodItem(final String langCode, final RodEpisode e) {
        return EpisodeItem.ofRod(e, langCode, baseUrl);
    }

    private EpisodeItem createRodListItem(final String langCode, final RodEpisode e) {
        return EpisodeItem.ofRod(e, langCode, baseUrl);
    }

    /**
     * Audio lists also report the tab id to onHeaderSelected when empty. The video path in
     * onVodListLoaded does not.
     */
    private void onRodListLoaded(List<EpisodeItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
            contentView.onHeaderSelected(tab.getTabId());
        } else {
            showItems(items);
        }
    }

    private void onVodListLoaded(List<EpisodeItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
        } else {
            showItems(items);
        }
    }

    /**
     * 指定されたTabの番組情報を読み込む
     * @return Disposable
     */
    private Disposable loadAudioContents(final boolean isForceRefresh){
        // The latest-shows tab gets a paired catch-up result; every other audio tab goes through
        // loadRodContents.
        if (tab.isLatestShowsTab()){
            final String langCode = userSettings.getLanguage();
            return contentRepository.getAudioTab(tab, isForceRefresh)
                    .subscribeOn(Schedulers.io())
                    .map(tabContent -> loadCatchUpPair(langCode, tabContent))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCatchUpLoaded, this::onCatchUpError);
        } else {
            return loadRodContents(isForceRefresh);
        }
    }

    /** Latest shows */
    private Pair<List<EpisodeItem>, List<EpisodeItem>> loadCatchUpPair(
            final String langCode,
            final ContentRepository.TabContent content) {

        // The cast assumes RadioCatchUpContent. Both lists are converted inside map on the io
        // thread, before the switch to the main thread.
        ContentRepository.RadioCatchUpContent catchUpItems = (ContentRepository.RadioCatchUpContent) content;

        List<EpisodeItem> episodes = Stream.of(catchUpItems.getEpisodes().iterator()).map(
                e -> createRodItem(langCode, e)).toList();
        List<EpisodeItem> radioItems = Stream.of(catchUpItems.getRadioItems().iterator()).map(
                e -> createRadioItem(langCode, e)).toList();

        // first holds the on-demand episodes and second the radio catch-up items.
        return Pair.create(episodes, radioItems);
    }

    private EpisodeItem createRadioItem(final String langCode, final RadioCatchUp.RadioCatchUpItem e) {
        return EpisodeItem.ofRadio(e, langCode, baseUrl);
    }

    /** Audio tab other than latest shows */
    private Disposable loadRodContents(final boolean isForceRefresh){
        final String langCode = userSettings.getLanguage();
        return contentRepository.getAudioTab(tab, isForceRefresh)
                .subscribeOn(Schedulers.io())
                .map(OnDemandTabPresenter::extractRodList)
                .flatMapIterable(OnDemandTabPresenter::asRodIterable)
                .map(episode -> createRodListItem(langCode, episode))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRodListLoaded,
                        this::onRodListError);
    }

    private void onCatchUpLoaded(final Pair<List<EpisodeItem>, List<EpisodeItem>> pair) {
        // The message is shown only when both lists are empty. Example: 0 episodes and 3 radio
        // items still call showSections, with a radio section of 3 and an empty on-demand section.
        if (pair.first.isEmpty() && pair.second.isEmpty()) {
            showMessage(noContentsText);
            contentView.onHeaderSelected(tab.getTabId());
        } else {
            // Sections are passed radio catch-up first and on-demand second, the reverse of the
            // pair's order.
            contentView.showSections(catchUpAudioCaption, pair.second, onDemandAudioCaption, pair.first);
            contentView.resetPageState();
        }
    }

    private static boolean isModeChangeEvent(Event event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent toModeChangeEvent(Event event) {
        return (ToggleEvent) event;
    }

    /**
     * Goes through load, so event-driven reloads always use isForceRefresh false.
     */
    private void onModeChanged(final ToggleEvent event) {
        load(event.isVideo());
    }

    private void showItems(final List<EpisodeItem> items) {
        contentView.showItems(items);
        contentView.resetPageState();
    }

    /**
     * Added to subscriptions so that detach() ends the event stream. Each attach adds one more.
     */
    private void subscribeModeChanges() {
        // No observeOn here, so onModeChanged runs on whichever thread emits; each load switches
        // to the main thread itself before touching the view.
        Disposable subscription = EventBus.getInstance()
                .events()
                .subscribeOn(Schedulers.io())
                .filter(OnDemandTabPresenter::isModeChangeEvent)
                .map(OnDemandTabPresenter::toModeChangeEvent)
                .subscribe(this::onModeChanged);
        subscriptions.add(subscription);
    }


    public void detach(){
        // Must be called only once per instance: a second call finds subscriptions null.
        subscriptions.dispose();
        subscriptions = null;
    }

    public void attach(OnDemandListView contentView){
        this.contentView = contentView;
        this.subscribeModeChanges();
    }

    /**
     * Non-forced refresh, the same as refresh(isVideo, false).
     */
    public void load(final boolean isVideo) {
        this.refresh(isVideo, false);
    }

    /**
     * 指定されたTabの番組情報を読み込む
     * @param isVideo 動画モードか
     */
    public void refresh(final boolean isVideo, final boolean isForceRefresh){
        Disposable subscription;
        if (isVideo) {
            subscription = loadVideoContents(isForceRefresh);
        } else {
            subscription = loadAudioContents(isForceRefresh);
        }
        // Keeping the disposable lets detach cancel a load still in flight.
        subscriptions.add(subscription);
    }
}
