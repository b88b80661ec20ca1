/*
 * Holds search screen state: the episode results and the loading and empty flags, with setters
 * that notify binding observers. The placeholder and no-results texts are looked up from the
 * current language set on each call.
 */
package app.model;

import android.content.Context;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

import app.repository.LangSetRepository;

public class SearchState extends BaseObservable implements Serializable {
    private List<EpisodeItem> results;
    private boolean loading;
    private boolean empty;

    /**
     * Static, so it can be called with any SearchView and no SearchState instance; it only sets
     * the query hint.
     */
    public static void setSearchHint(SearchView view, String hint) {
        view.setQueryHint(hint);
    }

    /**
     * Another name for setSearchHint.
     */
    public static void setQueryHint(SearchView view, String hint) {
        setSearchHint(view, hint);
    }

    public String getSearchPlaceholderText(Context context) {
        return LangSetRepository.getCurrentLangSet(context).getSearchPlaceHolderText();
    }

    public List<EpisodeItem> getResults() {
        return results;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setResults(List<EpisodeItem> results) {
        this.results = results;
        notifyPropertyChanged(23);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyPropertyChanged(25);
    }

    public String getSearchNoResultsText(Context context) {
        return LangSetRepository.getCurrentLangSet(context).getSearchNoResultsText();
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyPropertyChanged(30);
    }
}
