/*
 * Binds the open-in-browser row, which has no variables. The id map puts the image, text and
 * divider in slots 1 to 3, and the root RelativeLayout in slot 0 serves as rootLayout. The dirty
 * flag only records that a first rebind is pending, until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.or.evnedor.nhkworld.tv.R;

public class OpenInBrowserItemBinding extends OpenInBrowserBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        OpenInBrowserItemBinding.sViewsWithIds.put(R.id.open_in_browser_image, 1);
        OpenInBrowserItemBinding.sViewsWithIds.put(R.id.open_in_browser_text, 2);
        OpenInBrowserItemBinding.sViewsWithIds.put(R.id.divider, 3);
    }

    public OpenInBrowserItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, OpenInBrowserItemBinding.sIncludes, OpenInBrowserItemBinding.sViewsWithIds));
    }

    private OpenInBrowserItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // There is no separate mRoot field. Slot 0 goes to the superclass as rootLayout, so
        // clearing rootLayout's tag below clears the root's tag.
        super(bindingComponent, root, 0, (View)array[3], (ImageView)array[1], (RelativeLayout)array[0], (TextView)array[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Sets the flag to 1, so hasPendingBindings is true until the first executeBindings.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so every change returns false.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
