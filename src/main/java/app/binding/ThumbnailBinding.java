/*
 * Loads an observable EpgItem's thumbnail URL into an ImageView that is also the layout's root.
 * setItem registers the item and marks bit 1, invalidateAll marks bit 2, and executeBindings calls
 * ViewBindings.loadImage whenever either bit is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding2.ViewBindings;
import app.model.EpgItem;

public class ThumbnailBinding extends BaseThumbnailBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ThumbnailBinding(DataBindingComponent bindingComponent, View root) {
        // The layout has a single view, so the bindings array holds just the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ImageView is both the binding root and the thumbnail field; one local field is
        // reserved for observing the item.
        super(bindingComponent, root, 1, (ImageView) bindings[0]);
        this.dirtyFlags = -1;
        this.thumbnail.setTag(null);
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
        // Only the whole-object notification (id 0) is handled, so a property change not reported
        // with id 0 does not reload the image.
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
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String thumbnailUrl = null;
        EpgItem epgItem = this.mItem;
        // A null item passes a null URL to loadImage, which is called on every pass that has bit 1
        // or bit 2 set.
        if ((j & 3) != 0) {
            if (epgItem != null) {
                thumbnailUrl = epgItem.getThumbnailUrl();
            }
        }
        if ((j & 3) != 0) {
            ViewBindings.loadImage(this.thumbnail, thumbnailUrl);
        }
    }

    @Override
    public void setItem(EpgItem Item) {
        // Registering slot 0 replaces observation of any previous item; bit 1 then forces a reload
        // on the next pass.
        updateRegistration(0, Item);
        this.mItem = Item;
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
            setItem((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
