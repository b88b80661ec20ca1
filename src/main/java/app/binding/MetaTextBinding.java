/*
 * Concrete binding for a LinearLayout holding two text views, driven by one observable EpgItem.
 * Setting the item, or a whole-object change notification from it, ORs bit 1 into dirtyFlags and
 * requests a rebind. executeBindings() then takes and clears the bits under the lock, reads title
 * and subtitle from the item and pushes both texts and visibilities. A null item sends null texts
 * and false visibility to both views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import app.binding2.ViewBindings;
import app.model.EpgItem;

public class MetaTextBinding extends TextPairBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIds = null;

    @NonNull
    private final LinearLayout container;

    /**
     * Starts all-ones, but the constructor's invalidateAll() replaces it with bit 2 before any
     * binding pass runs.
     */
    private long dirtyFlags = -1;

    public MetaTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // mapBindings fills three slots: slot 0 becomes the container, and slots 1 and 2 the two
        // text views assigned in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    private MetaTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes firstText and slot 1 secondText; the single local field is reserved for
        // the observed EpgItem.
        super(bindingComponent, root, 1, (TextView)bindings[2], (TextView)bindings[1]);

        this.container = (LinearLayout) bindings[0];
        // Clears the tags mapBindings read to locate these views, before setRootTag() attaches
        // this binding to the root.
        this.container.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        EpgItem item = this.viewState;
        boolean hasHeadLine = false;
        boolean hasSubHeadline = false;
        String headline = null;
        String subHeadline = null;
        // Mask 3 covers bit 1 (viewState set or replaced) and bit 2 (full refresh from invalidateAll()).
        long mask = dirty & ((long) 3);
        if (mask != 0 && item != null) {
            hasHeadLine = item.hasTitle();
            hasSubHeadline = item.hasSubtitle();
            headline = item.getTitle();
            subHeadline = item.getSubtitle();
        }

        if (mask != 0) {
            // firstText shows the subtitle and secondText the title; for example, an item whose
            // hasSubtitle() is false and hasTitle() is true leaves only secondText visible.
            TextViewBindingAdapter.setText(this.firstText, subHeadline);
            ViewBindings.setVisible(this.firstText, hasSubHeadline);
            TextViewBindingAdapter.setText(this.secondText, headline);
            ViewBindings.setVisible(this.secondText, hasHeadLine);
        }

    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // Replaces rather than ORs the flags: bit 2 alone satisfies mask 3, so the next pass
            // re-reads everything from the item.
            this.dirtyFlags = ((long) 2);
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        // Only local field 0, the EpgItem registered in setViewState(), is observed.
        if (localFieldId != 0) {
            return false;
        }
        return updateViewState((EpgItem)object, index);

    }

    private boolean updateViewState(EpgItem viewState, int index) {
        // Index 0 means the whole object reported a change; any other property id returns false
        // and triggers no rebind.
        if (index == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }


    @Override
    public void setViewState(@Nullable EpgItem viewState) {

        // Field id 0 is the only id onFieldChange() handles.
        updateRegistration(0, viewState);
        this.viewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // 36 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id leaves the binding unchanged and reports false.
        if (36 == variableId) {
            setViewState((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
