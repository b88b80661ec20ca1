/*
 * Holds a list of ItemViewModel sections and notifies binding observers under a property id
 * whenever the list is replaced.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

public class SectionListState extends BaseObservable implements Serializable {
    private List<ItemViewModel> sections;

    public List<ItemViewModel> getSections() {
        return sections;
    }

    public void setSections(List<ItemViewModel> sections) {
        this.sections = sections;
        notifyPropertyChanged(27);
    }

    /**
     * Alias of setSections, so it notifies the same way.
     */
    public void setItems(List<ItemViewModel> items) {
        setSections(items);
    }
}
