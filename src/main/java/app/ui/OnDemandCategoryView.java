package app.ui;

import java.util.List;

import app.model.CategoryItem;

/**
 * A tab page that lists categories.
 */
public interface OnDemandCategoryView {

    void showCategories(List<CategoryItem> items);

    /**
     * Text shown above the list, such as the no-contents or error message.
     */
    void showNotice(String message);

    /**
     * The tab with this id has no contents.
     */
    void showMessage(String tabId);

    void onLoadingChanged(boolean isLoading);

    void scrollToTop();
}
