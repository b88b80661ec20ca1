/*
 * Binds a layout made of an app bar, a toolbar and a recycler view, with no variables. It only
 * resolves the views and tracks whether a first rebind is pending. The id map gives each child its
 * slot in the array that mapBindings fills, and the constructor passes those views to
 * ToolbarRecyclerBinding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.or.evnedor.nhkworld.tv.R;

public class InformationBinding extends ToolbarRecyclerBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        InformationBinding.sViewsWithIds.put(R.id.appbar, 1);
        InformationBinding.sViewsWithIds.put(R.id.toolbar, 2);
        InformationBinding.sViewsWithIds.put(R.id.recycler_view_information, 3);
    }

    public InformationBinding(final DataBindingComponent bindingComponent, final View root) {
        // Four slots: the root at 0 plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, InformationBinding.sIncludes, InformationBinding.sViewsWithIds));
    }

    private InformationBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // No fields are observed, hence 0. Slots follow the superclass's parameter order: app bar,
        // then recycler, then toolbar.
        super(bindingComponent, root, 0, (AppBarLayout)array[1], (RecyclerView)array[3], (Toolbar)array[2]);
        this.mDirtyFlags = -1L;
        this.mRoot = (LinearLayout)array[0];
        this.mRoot.setTag(null);
        this.setRootTag(root);
        // Leaves bit 1 set, so hasPendingBindings reports true until the first executeBindings
        // clears it.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so clearing the flags is the whole rebind.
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
        // No observed fields exist, so no change can request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
