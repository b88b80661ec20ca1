/*
 * Binds a layout holding one logo image and no variables. It finds the image by id, passes it to
 * ImageOnlyBinding, and keeps a dirty flag only so the rebind cycle can report pending work.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import jp.or.evnedor.nhkworld.tv.R;

public class LogoBinding extends ImageOnlyBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRoot;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        LogoBinding.sViewsWithIds.put(R.id.logo_img, 1);
    }

    public LogoBinding(final DataBindingComponent bindingComponent, final View root) {
        // Two slots: the root at 0 and the logo image at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, LogoBinding.sIncludes, LogoBinding.sViewsWithIds));
    }

    private LogoBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        super(bindingComponent, root, 0, (ImageView)array[1]);
        // -1 is narrowed by invalidateAll to bit 1, which the first executeBindings then clears.
        this.mDirtyFlags = -1L;
        this.mRoot = (ConstraintLayout)array[0];
        // Only the root's tag is cleared, because the image is found by id.
        this.mRoot.setTag(null);
        this.setRootTag(root);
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
        // Every change returns false because no fields are observed.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
