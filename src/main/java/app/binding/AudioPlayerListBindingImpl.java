/*
 * Builds the audio-player list binding from an inflated layout. A static table tells mapBindings
 * which of five slots each view lands in, the private constructor casts those slots into the base
 * fields, and a dirty-flag word drives rebinding. The screen has no variables of its own, so its
 * binding work consists only of running the included header binding's pending bindings. The header
 * is registered as observable slot 0, so a header change with field id 0 marks this binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.AudioPlayer;
import jp.telreno.android.views.custom.NestedCoordinatorLayout;
import jp.or.evnedor.nhkworld.tv.R;

public class AudioPlayerListBindingImpl extends AudioPlayerListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are five slots: 0 is the root, and 1 is the app bar, which includes the header
        // layout into slot 2. Slots 3 and 4 are found by the player and list ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"view_live_now_on_air_header"},
            new int[] {2},
            new int[] {R.layout.view_live_now_on_air_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player, 3);
        sViewsWithIds.put(R.id.list_view, 4);
    }
    private final NestedCoordinatorLayout nestedRoot;

    public AudioPlayerListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AudioPlayerListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, giving one observable slot, id 0, which onFieldChange
        // routes to the header.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[1]
            , (RecyclerView) bindings[4]
            , (ItemBaseBinding) bindings[2]
            , (AudioPlayer) bindings[3]
            );
        this.appBarLayout.setTag(null);
        this.nestedRoot = (NestedCoordinatorLayout) bindings[0];
        this.nestedRoot.setTag(null);
        // Links the header as a contained binding before the first invalidateAll, which reaches
        // into includedHeader.
        setContainedBinding(this.includedHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating also marks the header fully dirty, so the next pass rebinds both.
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
        if (includedHeader.hasPendingBindings()) {
            return true;
        }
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
        // Only field id 0 of the header sets flag 0x1. Any other field id returns false and leaves
        // the flags unchanged.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
