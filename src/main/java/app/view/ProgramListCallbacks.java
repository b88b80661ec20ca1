package app.view;

import java.util.List;

import app.model.OnDemandProgram;

/**
 * A tab page that lists programs.
 */
public interface ProgramListCallbacks {

    /**
     * Text shown above the list, such as the no-contents or error message.
     */
    void setHeading(String heading);

    /**
     * The tab with this id has no contents.
     */
    void setFilter(String filter);

    void setPrograms(List<OnDemandProgram> items);

    void setEmptyState(boolean empty);
}
