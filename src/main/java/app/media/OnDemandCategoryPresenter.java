/*
 * Loads the category list of one on-demand tab, as video or audio, and shows it on the view as
 * CategoryItems; it also reloads whenever a ToggleEvent arrives on the EventBus. Texts, base URL
 * and repository are read once in the constructor. attachView creates the subscription container
 * and starts the event subscription, loadCategories adds one load per call, and detachView
 * disposes all of them together. Empty results show the no-contents text and failures the error
 * message, and both paths end the view's loading state.
 */
package app.media;

import android.content.Context;

import app.model.CategoryItem;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.ui.OnDemandCategoryView;

import event.Event;
import event.EventBus;
import event.ToggleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.OnDemandCategory;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandCategoryPresenter {
    private final ContentRepository contentRepository;
    private final String noContentsText;
    private final String errorMessage;
    private final String baseUrl;
    private final Tab tab;
    private OnDemandCategoryView view;
    private CompositeDisposable subscriptions;

    public OnDemandCategoryPresenter(Context context, Tab tab){
        ConfigStorage configRepository = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage();
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getContentRepository();
        // Localized texts are captured at construction, so a later language change does not reach
        // this presenter.
        this.noContentsText = LangSetRepository.getCurrentLangSet(context).getNoContentsText();
        this.errorMessage = context.getResources().getString(R.string.error_load_contents_list_message);
        this.baseUrl = configRepository.getConfig().getUrl().getBase();
        this.tab = tab;
    }

    /**
     * Used with toModeChangeEvent as a filter-then-cast pair, so only ToggleEvents reach
     * onModeChanged and the cast cannot fail.
     */
    private static boolean isModeChangeEvent(Event event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent toModeChangeEvent(Event event) {
        return (ToggleEvent) event;
    }

    /**
     * Reloads triggered by the event bus pass isForceRefresh false; event.isVideo selects the
     * video or audio branch.
     */
    private void onModeChanged(ToggleEvent event) {
        loadCategories(event.isVideo(), false);
    }

    /**
     * Unlike showMessage, this does not call onLoadingChanged(false).
     */
    private void showCategories(final List<CategoryItem> categories) {
        this.view.showCategories(categories);
    }

    private void showMessage(final String message) {
        view.showNotice(message);
        view.onLoadingChanged(false);
    }

    /**
     * The bus is subscribed on the io scheduler with no observeOn, so onModeChanged and
     * loadCategories run on whichever thread emits; the loads themselves switch to the main thread
     * before touching the view.
     */
    private void subscribeModeChanges() {
        Disposable disposable = EventBus.getInstance()
                .events()
                .subscribeOn(Schedulers.io())
                .filter(OnDemandCategoryPresenter::isModeChangeEvent)
                .map(OnDemandCategoryPresenter::toModeChangeEvent)
                .subscribe(this::onModeChanged);

        // Held in subscriptions so detachView also stops event-driven reloads.
        subscriptions.add(disposable);
    }

    private static List<OnDemandCategory> extractCategoryPage(ContentRepository.TabContent tabContent) {
        // The cast assumes the repository returned CategoryContent for this tab; any other
        // TabContent throws ClassCastException, which reaches the error handler of the video path.
        return ((ContentRepository.CategoryContent) tabContent).getCategories();
    }

    private static Iterable<OnDemandCategory> asCategoryIterable(List<OnDemandCategory> categories) {
        return categories;
    }

    private CategoryItem createRodCategoryItem(final OnDemandCategory c) {
        return new CategoryItem(c, baseUrl);
    }

    /**
     * Video path: an empty list only shows the message. The audio path (onCategoriesLoaded) also
     * reports the tab id to showMessage.
     */
    private void onRodCategoriesLoaded(List<CategoryItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
        } else {
            showCategories(items);
        }
    }

    /**
     * The throwable's details are dropped; the view only gets the generic load-error text.
     */
    private void onRodCategoriesError(Throwable throwable){
        showMessage(errorMessage);
    }

    /**
     * Audio path: an empty list also reports the tab id to showMessage.
     */
    private void onCategoriesLoaded(List<CategoryItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
            view.showMessage(tab.getTabId());
        } else {
            showCategories(items);
        }
    }

    private void onCategoriesError(Throwable throwable){
        showMessage(errorMessage);
    }

    private CategoryItem createCategoryItem(final OnDemandCategory c){
        return new CategoryItem(c, baseUrl);
    }

    private static List<OnDemandCategory> extractCategoryList(ContentRepository.TabContent tabContent) {
        return ((ContentRepository.CategoryContent) tabContent).getCategories();
    }

    private static Iterable<OnDemandCategory> asListIterable(List<OnDemandCategory> categories) {
        return categories;
    }

    /**
     * カテゴリ読み込み
     */
    public void loadCategories(boolean isVideo, boolean isForceRefresh) {
        Disposable subscription;

        // Both branches have the same shape: fetch the tab, extract its categories, map each to a
        // CategoryItem with baseUrl, collect, and deliver on the main thread. There is no empty
        // filter, so an empty list still reaches the loaded handler and shows noContentsText.
        if (isVideo) {
            subscription = contentRepository.getVideoTab(this.tab, isForceRefresh)
                    .subscribeOn(Schedulers.io())
                    .map(OnDemandCategoryPresenter::extractCategoryPage)
                    .flatMapIterable(OnDemandCategoryPresenter::asCategoryIterable)
                    .map(this::createRodCategoryItem)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRodCategoriesLoaded, this::onRodCategoriesError);
        } else {
            subscription = contentRepository.getAudioTab(this.tab, isForceRefresh)
                    .subscribeOn(Schedulers.io())
                    .map(OnDemandCategoryPresenter::extractCategoryList)
                    .flatMapIterable(OnDemandCategoryPresenter::asListIterable)
                    .map(this::createCategoryItem)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCategoriesLoaded, this::onCategoriesError);
        }

        // Requires attachView; before it or after detachView subscriptions is null and this throws
        // NullPointerException.
        subscriptions.add(subscription);
    }

    public void attachView(OnDemandCategoryView view){
        this.view = view;
        subscriptions = new CompositeDisposable();
        this.subscribeModeChanges();
    }

    public void detachView(){
        // Disposing also ends the EventBus subscription, so no further ToggleEvent triggers a
        // load.
        if (subscriptions != null) {
            subscriptions.dispose();
            subscriptions = null;
        }
    }
}
