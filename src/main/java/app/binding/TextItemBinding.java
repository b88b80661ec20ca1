/*
 * Binds an observable EpgItem's date label to a single TextView inside a LinearLayout row.
 * setViewState registers the item and marks bit 1, invalidateAll marks bit 2, and executeBindings
 * rewrites the text when either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.model.EpgItem;

public class TextItemBinding extends SingleTextBinding3 {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final LinearLayout linearLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public TextItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout and slot 1 the text view; one local field is reserved
        // for observing the item.
        super(bindingComponent, root, 1, (TextView) bindings[1]);
        // -1 only marks pending work until invalidateAll replaces it with 2.
        this.dirtyFlags = -1;
        this.textView.setTag(null);
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((EpgItem) object, fieldId);
    }

    private boolean onChangeItem(EpgItem item, int fieldId) {
        // Only id 0, the whole-object notification, sets a bit, so an individual property change
        // on the item leaves the text as it is.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long j;
        // Flags are read and cleared under the lock, so a change reported after this point causes
        // another pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String dateLabel = null;
        EpgItem epgItem = this.viewState;
        if ((j & 3) != 0) {
            // With no item the label stays null, and setting a null text empties the view.
            if (epgItem != null) {
                dateLabel = epgItem.getDateLabel();
            }
        }
        if ((j & 3) != 0) {
            TextViewBindingAdapter.setText(this.textView, dateLabel);
        }
    }

    @Override
    public void setViewState(EpgItem viewState) {
        // Swapping items moves observation to the new one, so only the current item's changes
        // reach onFieldChange.
        updateRegistration(0, viewState);
        this.viewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setViewState((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
