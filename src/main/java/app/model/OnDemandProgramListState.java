/*
 * Holds on-demand program list state: the programs, a loading flag and an empty flag. Each setter
 * stores its value and then notifies binding observers with a fixed property id.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

public class OnDemandProgramListState extends BaseObservable implements Serializable {
    private List<OnDemandProgram> programs;
    private boolean loading;
    private boolean empty;

    public List<OnDemandProgram> getPrograms() {
        return programs;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setPrograms(List<OnDemandProgram> programs) {
        this.programs = programs;
        // Observers registered for this id re-read getPrograms.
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
