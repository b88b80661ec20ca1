package app.contract;

import java.util.List;

import app.model.EpisodeItem;

/**
 * On-demand search screen.
 */
public interface SearchContract {

    /**
     * Episodes matching the current query.
     */
    void showResults(List<EpisodeItem> items);

    /**
     * The episodes to search are loading; when loading ends the screen searches again.
     */
    void setLoading(boolean loading);
}
