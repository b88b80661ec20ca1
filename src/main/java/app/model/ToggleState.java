/*
 * Holds one observable checked flag.
 */
package app.model;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

public class ToggleState extends BaseObservable implements Serializable {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Returns early when the value is unchanged, so setting the same value again raises no
        // change event.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        notifyPropertyChanged(15);
    }
}
