/*
 * Binds one PlaylistItem onto the header row's image, title and track-count text. setItem and the
 * item's own change callbacks set bit 0x1, and invalidateAll sets 0x2. The next executeBindings
 * takes and clears the flags under the lock and rewrites all the bound views when either bit is
 * set.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.LinearTextBinding;
import app.binding2.ViewBindings;
import app.model.PlaylistItem;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binding for the playlist header row: the playlist's image, its title and its track count. Bits:
 * 0x1 item, 0x2 everything, set only by invalidateAll.
 */
public class OnDemandPlaylistItemBinding extends LinearTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Slot 0 is the root, the container; the constructor casts by these slot numbers.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title_view, 1);
        viewIds.put(R.id.subtitle_container, 2);
        viewIds.put(R.id.image_view, 3);
        viewIds.put(R.id.subtitle_view, 4);
    }

    /**
     * Every bit starts set, so hasPendingBindings is true until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public OnDemandPlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 plus the four ids in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private OnDemandPlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, the PlaylistItem, registered in setItem as localFieldId 0.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (TextView) bindings[1], (LinearLayout) bindings[2], (ImageView) bindings[3], (TextView) bindings[4]);
        // Clears the tag mapBindings used to find the root; setRootTag then links the root view
        // back to this binding.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItem(PlaylistItem item, int fieldId) {
        // Field id 0 is the whole-object change notification. Any other single field change is
        // ignored and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((PlaylistItem) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a change arriving during this
            // pass sets a fresh bit for the next pass.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        PlaylistItem item = mItem;
        boolean itemHasTitle = false;
        String itemTitle = null;
        String itemImageUrl = null;
        boolean itemHasTrackCount = false;
        String itemTrackCountText = null;

        // A null item clears the texts and hides them.
        if ((dirty & 0x3L) != 0 && item != null) {
            itemHasTitle = item.hasTitle();
            itemTitle = item.getTitle();
            itemImageUrl = item.getImageUrl();
            itemHasTrackCount = item.hasTrackCount();
            itemTrackCountText = item.getTrackCountText();
        }
        // setItem leaves dirty at 0x1 and invalidateAll leaves it at 0x2. Both 0x1 & 0x3 and 0x2 &
        // 0x3 are nonzero, so either one refreshes every view below.
        if ((dirty & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            ViewBindings.setVisible(this.titleView, itemHasTitle);
            ViewBindings.loadImage(this.imageView, itemImageUrl);
            TextViewBindingAdapter.setText(this.subtitleView, itemTrackCountText);
            // Visibility is set on the container, not on the text view, so with no track count the
            // whole subtitle container is hidden.
            ViewBindings.setVisible(this.subtitleContainer, itemHasTrackCount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The bit is assigned, not ORed in, because 0x2 already rebinds everything.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 36 is the variable id that setItem also announces; any other id is refused with false.
        if (36 == variableId) {
            setItem((PlaylistItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(PlaylistItem item) {
        // Registering moves the change listener from the old item to the new one.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property observers that the item changed, then schedules executeBindings instead
        // of binding at once.
        notifyPropertyChanged(36);
        super.requestRebind();
    }
}
