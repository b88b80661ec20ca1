/*
 * Shows one on-demand program as a styled description beside an icon image. setItem observes the
 * program in slot 0 and sets the item dirty bit, and invalidateAll sets the invalidate-all bit.
 * executeBindings later takes both bits under the lock and writes the program's spanned
 * description, its visibility and its image URL to the two views.
 */
package app.binding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.OnDemandProgram;
import app.binding2.ViewBindings;

public class ItemTextBinding extends TextImageBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap;
    static {
        // No id map is needed, because all three views, the root included, sit at bound indexes 0
        // to 2.
        sViewIdMap = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemTextBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIdMap));
    }
    private ItemTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot for the program; bindings[2] becomes contentText and
        // bindings[1] becomes iconImage.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            );
        // Bound views have their tags cleared after lookup, and invalidateAll at the end makes the
        // first pass write both views even when there is no item.
        this.contentText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItem(OnDemandProgram item, int fieldId) {
        // Field id 0 marks the item dirty and returns true; every other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives mid-pass is kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasDescription = false;
        String imageUrl = null;
        Spanned descriptionSpanned = null;
        OnDemandProgram item = mItem;

        boolean dirtyFlagsItemTrue = (dirtyFlags & 0x3L) != 0;
        if (dirtyFlagsItemTrue) {
            // A null item leaves descriptionSpanned and imageUrl null and hasDescription false,
            // and these values are still written below.
            if (item != null) {
                // read item.hasDescription
                hasDescription = item.hasDescription();
                // read item.descriptionSpanned
                descriptionSpanned = item.getDescriptionSpanned();
                // read item.imageUrl
                imageUrl = item.getImageUrl();
            }
        }
        // Runs when the item bit 0x1 or the invalidate-all bit 0x2 is set. For example, right
        // after setItem dirtyFlags holds at least 0x1, and 0x1 & 0x3 is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.contentText, descriptionSpanned);
            ViewBindings.setVisible(this.contentText, hasDescription);
            ViewBindings.loadImage(this.iconImage, imageUrl);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites every bit with 0x2, then requests a rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((OnDemandProgram) object, fieldId);
    }

    @Override
    public void setItem(@Nullable OnDemandProgram item) {
        // Points observation in slot 0 at the new program before storing it.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports variable id 36 as changed to listeners of this binding.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 36 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (36 == variableId) {
            setItem((OnDemandProgram) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
