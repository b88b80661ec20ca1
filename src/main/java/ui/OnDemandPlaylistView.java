package ui;

import java.util.List;

import app.model.PlaylistItem;

/**
 * A tab page that lists playlists.
 */
public interface OnDemandPlaylistView {

    void showPlaylists(List<PlaylistItem> items);

    void showMessage(String message);

    /**
     * The tab with this id has no contents.
     */
    void showEmptyTab(String tabId);

    void setLoading(boolean loading);
}
