package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.binding.ItemBaseBinding;
import app.binding.LivePlayerListBinding;
import jp.telreno.android.player.LiveVideoPlayer;
import jp.telreno.android.views.custom.NestedCoordinatorLayout;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binding for the English live TV screen: the live player above the programme list, with the
 * now-on-air header included in the app bar, as the live radio screen has it.
 */
public class LiveTvEnglishBinding extends LivePlayerListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has 5 slots. The layout in slot 1, the app bar, includes a header layout whose
        // binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"view_live_now_on_air_header"},
            new int[] {2},
            new int[] {R.layout.view_live_now_on_air_header});
        sViewsWithIds = new SparseIntArray();
        // live_player goes to slot 3 and recycler_view to slot 4, matching the casts in the
        // private constructor.
        sViewsWithIds.put(R.id.live_player, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public LiveTvEnglishBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LiveTvEnglishBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root coordinator layout, which the base class holds as
        // nestedCoordinatorLayout.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[1]
            , (RecyclerView) bindings[4]
            , (NestedCoordinatorLayout) bindings[0]
            , (ItemBaseBinding) bindings[2]
            , (LiveVideoPlayer) bindings[3]
            );
        this.appBarLayout.setTag(null);
        this.nestedCoordinatorLayout.setTag(null);
        // Makes the header binding a child of this binding.
        setContainedBinding(this.includedHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidation is passed down so the header also rebinds in full.
        includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here too.
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((ItemBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(ItemBaseBinding Header, int fieldId) {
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
        // No views of its own to update: clears the flags and runs the header's pending bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(includedHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
