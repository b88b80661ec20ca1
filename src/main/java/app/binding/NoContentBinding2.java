/*
 * Resolves its single text view through the id table and hands it to NoContentBinding. Because the
 * constructor calls invalidateAll(), one binding pass is scheduled; after it, hasPendingBindings()
 * reports false until invalidateAll() runs again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binds a LinearLayout root with one text view. It watches no variables, so onFieldChange() always returns
 * false and executeBindings() only clears the pending bit.
 */
public class NoContentBinding2  extends NoContentBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps the text view's id to slot 1 of the two-slot mapBindings array; slot 0 is the
     * LinearLayout root.
     */
    private static final SparseIntArray viewIds;

    static
    {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.no_content_text_view, 1);
    }


    private final LinearLayout rootLayout;

    /**
     * Starts all-ones, is replaced with 1 by invalidateAll() in the constructor, and
     * executeBindings() sets it back to 0.
     */
    private long dirtyFlags = -1;

    public NoContentBinding2(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, includes, viewIds));
    }
    private NoContentBinding2(DataBindingComponent component, View view, Object[] objectList) {
        // Zero local fields, since this binding observes nothing.
        super(component, view, 0, (TextView)objectList[1]);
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
