package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.AppBarLayout;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binds a LinearLayout root holding the app bar and toolbar. It watches no variables, so onFieldChange()
 * always returns false and executeBindings() only clears the pending bit.
 */
public class ToolbarBinding extends AppBarToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds;

    static
    {
        // App bar and toolbar take slots 1 and 2 after the root in slot 0, which is why the public
        // constructor passes 3 slots.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.appbar, 1);
        viewIds.put(R.id.toolbar, 2);
    }


    private final LinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ToolbarBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, includes, viewIds));
    }
    private ToolbarBinding(DataBindingComponent component, View view, Object[] objectList) {
        super(component, view, 0, (AppBarLayout)objectList[1], (Toolbar)objectList[2]);
        this.rootLayout = (LinearLayout) objectList[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) { return false; }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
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
            // Bit 1 is the only bit ever set here, and hasPendingBindings() reports it until executeBindings() clears it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
