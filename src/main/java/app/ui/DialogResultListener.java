package app.ui;

import java.util.List;

import app.model.AlarmItem;

/**
 * Program alarm list screen.
 */
public interface DialogResultListener {

    void onItemsLoaded(List<AlarmItem> list);
}
