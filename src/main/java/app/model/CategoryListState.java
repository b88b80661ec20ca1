/*
 * Holds a category list screen's items, a loading flag and an empty flag. Each setter stores its
 * value and then notifies binding observers under a fixed property id.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

public class CategoryListState extends BaseObservable implements Serializable {
    private List<CategoryItem> categories;
    private boolean loading;
    private boolean empty;

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
        // Each id passed to notifyPropertyChanged must match the one the bindings observe. The
        // other list state classes here use the same ids for their list, loading and empty
        // setters.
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

    /**
     * The list binding drives the swipe-refresh indicator from the empty flag, so refreshing
     * reads and writes that flag.
     */
    public boolean isRefreshing() {
        return empty;
    }

    /**
     * Writes through setEmpty, so it also raises the empty flag's change notification.
     */
    public void setRefreshing(boolean refreshing) {
        setEmpty(refreshing);
    }

    public void setItems(List<CategoryItem> items) {
        setCategories(items);
    }
}
