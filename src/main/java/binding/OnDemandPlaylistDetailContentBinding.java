/*
 * Binds one ItemViewModel onto the playlist video detail views: the title, summary and time texts
 * with their visibility, the category tags and the thumbnail. setItem stores the model, registers
 * it for change callbacks and sets bit 0x1, and onFieldChange sets the same bit when the model
 * reports a change. The next scheduled executeBindings takes and clears the flags under the lock
 * and rewrites every bound view if either bit was set.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import app.binding.TagsBinding;
import app.binding2.ViewBindings;
import app.model.ItemViewModel;
import jp.telreno.android.views.custom.TagsView;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binding for the selected playlist video's detail row: thumbnail, title, summary, time and the
 * category tags. Bits: 0x1 item, 0x2 everything, set only by invalidateAll.
 */
public class OnDemandPlaylistDetailContentBinding extends TagsBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;
    static {
        // Slot 0 is the root, the content layout; the constructor casts by these slot numbers.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.tags_view, 1);
        viewIds.put(R.id.title_view, 2);
        viewIds.put(R.id.subtitle_view, 3);
        viewIds.put(R.id.date_view, 4);
        viewIds.put(R.id.duration_view, 5);
        viewIds.put(R.id.genre_view, 6);
        viewIds.put(R.id.counter_view, 7);
        viewIds.put(R.id.thumbnail_view, 8);
    }

    /**
     * Every bit starts set, so the binding reports pending work until its first executeBindings.
     */
    private long dirtyFlags = -1L;

    public OnDemandPlaylistDetailContentBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0 plus the eight ids in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIds));
    }

    private OnDemandPlaylistDetailContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, the ItemViewModel, registered in setItem as localFieldId 0.
        super(bindingComponent, root, 1, (TagsView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (ImageView) bindings[8], (ConstraintLayout) bindings[0]);
        // Clears the tag mapBindings used to find the root; setRootTag then links the root view
        // back to this binding.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeItem(ItemViewModel item, int fieldId) {
        // Field id 0 is the whole-object change notification. A change to any other single field
        // is ignored and returns false, so no rebind is requested.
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
                return onChangeItem((ItemViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and zeroed in one locked step, so a change that arrives during
            // this pass sets a fresh bit and gets a pass of its own.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        ItemViewModel item = mItem;
        boolean itemHasTitle = false;
        String itemTitle = null;
        boolean itemHasSummary = false;
        String itemSummary = null;
        boolean itemHasTime = false;
        String itemTime = null;
        String itemThumbnailUrl = null;
        List<String> itemCategories = null;

        // A null item clears the texts and tags and hides them.
        if ((dirty & 0x3L) != 0 && item != null) {
            itemHasTitle = item.hasTitle();
            itemTitle = item.getTitle();
            itemHasSummary = item.hasSummary();
            itemSummary = item.getSummary();
            itemHasTime = item.hasTime();
            itemTime = item.getTime();
            itemThumbnailUrl = item.getThumbnailUrl();
            itemCategories = item.getDetail().getCategories();
        }
        // Either bit rebinds all the views alike: dirty 0x1 gives 0x1 & 0x3 = 1 and dirty 0x2
        // gives 2, both nonzero. Dirty 0 skips the block and leaves the views as they were.
        if ((dirty & 0x3L) != 0) {
            TagsView.applyTagsText(this.tagsView, itemCategories);
            // Tags show only for a non-empty category list, so an item with no categories hides
            // them as well.
            ViewBindings.setVisible(this.tagsView, itemCategories != null && !itemCategories.isEmpty());
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            ViewBindings.setVisible(this.titleView, itemHasTitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemSummary);
            ViewBindings.setVisible(this.subtitleView, itemHasSummary);
            TextViewBindingAdapter.setText(this.dateView, itemTime);
            ViewBindings.setVisible(this.dateView, itemHasTime);
            ViewBindings.loadImage(this.thumbnailView, itemThumbnailUrl);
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
            // The bit is assigned, not ORed in: 0x2 already rebinds everything, so a pending 0x1
            // adds nothing.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 36 is the variable id that setItem also announces; any other id is refused with false.
        if (36 == variableId) {
            setItem((ItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(ItemViewModel item) {
        // Registering moves the change listener from the old item to the new one.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that the item changed, then schedules
        // executeBindings instead of binding at once.
        notifyPropertyChanged(36);
        super.requestRebind();
    }
}
