package app.ui;

import java.util.List;

import app.model.EpisodeItem;

/**
 * Radio catch-up detail screen: related catch-ups or later episodes.
 */
public interface RadioCatchUpListener {

    void showItems(List<EpisodeItem> items);
}
