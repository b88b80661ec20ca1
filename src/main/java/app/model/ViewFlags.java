/*
 * Holds observable expanded and enabled flags. setLoading and setRefreshing write through to them,
 * so each raises the same notification as the setter it calls.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

public class ViewFlags extends BaseObservable implements Serializable {
    /**
     * Both flags start false until a setter runs.
     */
    private boolean expanded;
    private boolean enabled;

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Notifies on every call, even when the value is unchanged.
        notifyPropertyChanged(25);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(30);
    }

    /**
     * The binding shows the progress bar while expanded.
     */
    public void setLoading(boolean loading) {
        setExpanded(loading);
    }

    /**
     * The binding drives the swipe-refresh indicator from enabled.
     */
    public void setRefreshing(boolean refreshing) {
        setEnabled(refreshing);
    }
}
