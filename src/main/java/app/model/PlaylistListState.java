/*
 * Holds a playlist list screen's playlists, a loading flag and an empty flag. Each setter stores
 * its value and then notifies binding observers under a fixed property id.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

public class PlaylistListState extends BaseObservable implements Serializable {
    private List<PlaylistItem> playlists;
    private boolean loading;
    private boolean empty;

    public List<PlaylistItem> getPlaylists() {
        return playlists;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setPlaylists(List<PlaylistItem> playlists) {
        this.playlists = playlists;
        // Observers registered for this id re-read getPlaylists.
        notifyPropertyChanged(23);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(25);
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyPropertyChanged(30);

    }
}
