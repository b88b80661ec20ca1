/*
 * Binds a LinearLayout root holding a toolbar and a list view found by id, passing both to
 * ToolbarListBinding. It accepts an EpgItem under variable id 36 and stores it in mViewModel, but
 * no expression reads it and executeBindings only clears the flags. The one observed field slot is
 * handled by onFieldChange, which marks bit 0x1 for a whole-object change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.EpgItem;
import jp.or.evnedor.nhkworld.tv.R;

public class ToolbarDetailListBinding extends ToolbarListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.detail_list_view, 2);
    }
    // views
    private final LinearLayout rootLayout;

    public ToolbarDetailListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ToolbarDetailListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one local observed field; onFieldChange below handles only slot 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (Toolbar) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                // Sets bit 0x2, separate from the 0x1 bit used for a model change; either bit
                // makes hasPendingBindings return true.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((EpgItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(EpgItem ViewModel, int fieldId) {
        // field id 0 stands for any change of the observed object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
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
    public void setViewModel(EpgItem viewModel) {
        // Stores the item in mViewModel; nothing here changes the views or the dirty flags.
        this.mViewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setViewModel((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
