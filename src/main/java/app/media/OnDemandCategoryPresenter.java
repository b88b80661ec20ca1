package app.media;

import android.content.Context;

import app.bus.BusEvent;
import app.bus.EventBus;
import app.bus.ToggleEvent;
import app.model.CategoryItem;
import app.repository.ConfigStorage;
import app.repository.ContentRepository;
import app.repository.LangSetRepository;
import app.ui.OnDemandCategoryView;

import e8.a_2;
import e8.b_2;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.config.Tab;
import jp.telreno.android.model.ondemand.OnDemandCategory;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Category list for one on-demand tab. It reloads on ToggleEvent and uses the tab's video or audio
 * content accordingly.
 */
public class OnDemandCategoryPresenter {
    private final ContentRepository contentRepository;
    private final String noContentsText;
    private final String errorMessage;
    private final String baseUrl;
    private final Tab tab;
    private OnDemandCategoryView view;
    private a_2 subscriptions;

    public OnDemandCategoryPresenter(Context context, Tab tab){
        ConfigStorage configRepository = ((TelreNoPhoneApplication) context.getApplicationContext())
                .getUserRepository().getConfigStorage();
        this.contentRepository = ((TelreNoPhoneApplication) context.getApplicationContext()).getSessionStore();
        this.noContentsText = LangSetRepository.getCurrentLangSet(context).getNoContentsText();
        this.errorMessage = context.getResources().getString(R.string.error_load_contents_list_message);
        this.baseUrl = configRepository.getConfig().getUrl().getBase();
        this.tab = tab;
    }

    private static boolean isModeChangeEvent(BusEvent event) {
        return event instanceof ToggleEvent;
    }

    private static ToggleEvent toModeChangeEvent(BusEvent event) {
        return (ToggleEvent) event;
    }

    /**
     * A mode toggle reloads without forcing a refresh.
     */
    private void onModeChanged(ToggleEvent event) {
        new StringBuilder()
                .append("OnDemandModeChangeEvent: isVideo=").append(event.isVideo());
        loadCategories(event.isVideo(), false);
    }

    private void showCategories(final List<CategoryItem> categories) {
        this.view.showItems(categories);
    }

    /**
     * Clears the loading state together with the message. showCategories leaves loading untouched.
     */
    private void showMessage(final String message) {
        view.showMessage(message);
        view.setLoading(false);
    }

    private void subscribeModeChanges() {
        b_2 disposable = EventBus.getInstance()
                .events()
                .o(w8.a_2.b())
                .d(OnDemandCategoryPresenter::isModeChangeEvent)
                .g(OnDemandCategoryPresenter::toModeChangeEvent)
                .l(this::onModeChanged);

        subscriptions.a(disposable);
    }

    private static List<OnDemandCategory> extractCategoryPage(ContentRepository.TabContent tabContent) {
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
     * calls onNoContents.
     */
    private void onRodCategoriesLoaded(List<CategoryItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
        } else {
            showCategories(items);
        }
    }

    private void onRodCategoriesError(Throwable throwable){
        showMessage(errorMessage);
    }

    /**
     * Audio path: an empty list also reports onNoContents with the tab id.
     */
    private void onCategoriesLoaded(List<CategoryItem> items) {
        if (items.isEmpty()) {
            showMessage(noContentsText);
            view.onNoContents(tab.getTabId());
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
        b_2 subscription;

        if (isVideo) {
            subscription = contentRepository.getVideoTab(this.tab, isForceRefresh)
                    .K(w8.a_2.b())
                    .v(OnDemandCategoryPresenter::extractCategoryPage)
                    .r(OnDemandCategoryPresenter::asCategoryIterable)
                    .v(this::createRodCategoryItem)
                    .M()
                    .i(d8.a_2.a())
                    .k(this::onRodCategoriesLoaded, this::onRodCategoriesError);
        } else {
            subscription = contentRepository.getAudioTab(this.tab, isForceRefresh)
                    .K(w8.a_2.b())
                    .v(OnDemandCategoryPresenter::extractCategoryList)
                    .r(OnDemandCategoryPresenter::asListIterable)
                    .v(this::createCategoryItem)
                    .M()
                    .i(d8.a_2.a())
                    .k(this::onCategoriesLoaded, this::onCategoriesError);
        }

        subscriptions.a(subscription);
    }

    /**
     * subscriptions is created here, so loadCategories must not run before attach.
     */
    public void attach(OnDemandCategoryView view){
        this.view = view;
        subscriptions = new a_2();
        this.subscribeModeChanges();
    }

    /**
     * Disposes subscriptions but keeps the view. A later attach builds a new container and
     * subscribes to mode changes again.
     */
    public void detach(){
        if (subscriptions != null) {
            subscriptions.d();
            subscriptions = null;
        }
    }
}
