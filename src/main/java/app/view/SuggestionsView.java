package app.view;

import java.util.List;

import app.model.EpisodeItem;

/**
 * Live detail screen: episodes related to the program on air.
 */
public interface SuggestionsView {

    void showSuggestions(List<EpisodeItem> suggestions);
}
