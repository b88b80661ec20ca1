/*
 * Binds a layout whose only view is a media route button that is also the root, so with no id
 * lookups the single mapped slot 0 is that button. Nothing is bound and no variables are accepted,
 * so the dirty flag only records whether the first rebind pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

public class MediaRouteButtonBinding extends ViewBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final MediaRouteButton routeButton;

    public MediaRouteButtonBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private MediaRouteButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives no views here, so the button is kept in this class's own
        // private field.
        super(bindingComponent, root, 0);
        this.routeButton = (MediaRouteButton) bindings[0];
        // Clears the binding tag that mapBindings used to find the button, before setRootTag links
        // the root to this binding.
        this.routeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
