/*
 * Fills one list row from an EpisodeItem: a thumbnail, two text lines, a days-left line and an
 * on-air line, each shown or hidden by the item's matching has-check. setItem stores the item,
 * sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings
 * snapshots and clears the flags under the lock, then reads every value from the item and pushes
 * all of them to the views when either bit is set. A null item leaves each value null or false, so
 * the texts clear and every line is hidden.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding2.ViewBindings;
import app.model.EpisodeItem;
import jp.or.evnedor.nhkworld.tv.R;

public class ArticleItemBinding extends ItemDetailBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id; the other bound views are found by their binding tags
        // in slots 1 to 5, and slot 0 is the root, so seven slots are mapped.
        sViewsWithIds.put(R.id.divider, 6);
    }
    // views
    private final ConstraintLayout rootLayout;

    public ArticleItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ArticleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (View) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // mapBindings located these views by their binding tags; clearing the tags frees each
        // view's tag once the binding holds direct references.
        this.thumbnail.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.timeView.setTag(null);
        this.dateView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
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
                // Bit 0x2 stands for a full rebind; executeBindings tests the mask 0x3, so either
                // this bit or the 0x1 set by setItem triggers the same complete pass.
                mDirtyFlags = 2;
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem arriving during the pass raises
            // its bit again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final EpisodeItem item = this.item;
        String item2Thumbnail = null;
        boolean itemHasDaysLeft = false;
        String itemSubtitle = null;
        boolean itemHasDateTime = false;
        String itemTitle = null;
        boolean itemHasTitle = false;
        boolean itemHasSubtitle = false;
        String itemDateTime = null;
        String itemDaysLeft = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    item2Thumbnail = item.getThumbnailUrl();
                    // Values that need a Context take the root view's context.
                    itemHasDaysLeft = item.hasDaysLeft(getRoot().getContext());
                    itemSubtitle = item.getSubtitle();
                    itemHasDateTime = item.hasOnAirText(getRoot().getContext());
                    itemTitle = item.getTitle();
                    itemHasTitle = item.hasTitle();
                    itemDateTime = item.getOnAirText(getRoot().getContext());
                    itemDaysLeft = item.getDaysUntilExpiry(getRoot().getContext());
                    itemHasSubtitle = item.hasSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindings.loadImage(this.thumbnail, item2Thumbnail);
            // titleView shows the subtitle, gated by hasSubtitle, and subtitleView shows the
            // title, gated by hasTitle; keep each text and its visibility check paired when
            // changing them.
            TextViewBindingAdapter.setText(this.titleView, itemSubtitle);
            ViewBindings.setVisible(this.titleView, itemHasSubtitle);
            TextViewBindingAdapter.setText(this.subtitleView, itemTitle);
            ViewBindings.setVisible(this.subtitleView, itemHasTitle);
            TextViewBindingAdapter.setText(this.timeView, itemDaysLeft);
            ViewBindings.setVisible(this.timeView, itemHasDaysLeft);
            TextViewBindingAdapter.setText(this.dateView, itemDateTime);
            ViewBindings.setVisible(this.dateView, itemHasDateTime);
        }
    }

    @Override
    public void setItem(EpisodeItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with property id 21, the same id that setVariable accepts for the
        // item.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller knows the variable does not belong to this
        // layout.
        if (21 == variableId) {
            setItem((EpisodeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
