package app.view;

import java.util.List;

import app.model.EpisodeItem;

/**
 * Episodes of one program, flat or in two sections.
 */
public interface ProgramsDetailView {

    void showSections(String firstTitle, List<EpisodeItem> firstItems, String secondTitle, List<EpisodeItem> secondItems);

    void showItems(List<EpisodeItem> items);

    void showMessage(String message);
}
