package app.view;

import java.util.List;

import app.model.EpisodeItem;

/**
 * A tab page that lists episodes, flat or in two sections.
 */
public interface OnDemandListView {

    void showSections(String firstTitle, List<EpisodeItem> firstItems, String secondTitle, List<EpisodeItem> secondItems);

    void showItems(List<EpisodeItem> items);

    void showMessage(String message);

    /**
     * Loading has finished, whatever the outcome.
     */
    void resetPageState();

    /**
     * The tab with this id has no contents.
     */
    void onHeaderSelected(String tabId);
}
