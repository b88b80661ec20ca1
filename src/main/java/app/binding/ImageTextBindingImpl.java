/*
 * Binds one CategoryItem to an icon and a label. setItem stores the item, observes it in slot 0
 * and sets dirty flag 0x1; an item change with field id 0 sets the same flag. executeBindings then
 * snapshots and clears the flags, reads the item's four values and pushes them to the views
 * through static helpers. With no include or id tables, mapBindings fills three slots: root, icon
 * and label.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.OnDemandCategoryAdapter;
import app.binding2.ViewBindings;
import app.model.CategoryItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ImageTextBindingImpl extends ImageTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final ConstraintLayout constraintRoot;

    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x2 is set here, but executeBindings tests mask 0x3, so a full
                // invalidation still reapplies all four view values.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public void setItem(CategoryItem Item) {
        // Moves observation in slot 0 to the new item, so its later property changes arrive
        // through onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with id 1, the same id that setVariable maps to setItem.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onItemChanged((CategoryItem) object, fieldId);
        }
        return false;
    }
    private boolean onItemChanged(CategoryItem Item, int fieldId) {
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
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass marks work for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CategoryItem item = mItem;
        boolean booleanHasNameItem = false;
        String stringValueItemGetName = null;
        String itemGetIconUrl = null;
        boolean booleanHasIconItem = false;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves all four locals at their defaults: null url and name, and
                // false for both booleans. These defaults are still pushed to the views.
                if (item != null) {
                    // read item.getIconUrl()
                    itemGetIconUrl = item.getIconUrl();
                    // read item.hasIcon()
                    booleanHasIconItem = item.hasIcon();
                    // read item.hasName()
                    booleanHasNameItem = item.hasName();
                    // read item.getName()
                    stringValueItemGetName = item.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            OnDemandCategoryAdapter.loadImage(this.icon, itemGetIconUrl);
            // The raw booleans go straight to the ViewBindings helpers. Note that the icon uses
            // setInvisible while the label uses setVisible.
            ViewBindings.setInvisible(this.icon, booleanHasIconItem);
            TextViewBindingAdapter.setText(this.label, stringValueItemGetName);
            ViewBindings.setVisible(this.label, booleanHasNameItem);
        }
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
        // Variable id 1 is the only one accepted. Any other id returns false without touching
        // state.
        if (1 == variableId) {
            setItem((CategoryItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
