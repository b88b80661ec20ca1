/*
 * Binds a layout whose root LinearLayout holds a toolbar, an app bar, an audio player and a list
 * view, and passes those four views to the base class fields. The constructor maps the inflated
 * views into a five-slot array, hands slots 1 to 4 to the base and keeps slot 0 as the root. The
 * binding has no variables, so its dirty flag only records whether the first rebind pass has run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.AudioPlayer;
import jp.or.evnedor.nhkworld.tv.R;

public class AppBarAudioPlayerBinding extends AppBarAudioPlayerBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the array slot that mapBindings fills with that view; slot 0 is kept for
        // the root, so the ids start at 1 and the count passed below is one more than the highest
        // slot.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.appbar, 2);
        sViewsWithIds.put(R.id.audio_player, 3);
        sViewsWithIds.put(R.id.detail_list_view, 4);
    }
    // views
    private final LinearLayout linearLayout;

    public AppBarAudioPlayerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AppBarAudioPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the app bar, player, list and toolbar in that order, which
        // differs from the slot order, so each cast picks its slot by number.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[2]
            , (AudioPlayer) bindings[3]
            , (RecyclerView) bindings[4]
            , (Toolbar) bindings[1]
            );
        this.linearLayout = (LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first rebind pass is scheduled even though nothing is
        // bound.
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
            // Nothing is bound, so clearing the flag is the whole pass and makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables to set.
        return false;
    }
}
