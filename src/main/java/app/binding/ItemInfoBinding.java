/*
 * Renders one EpisodeItem into a ConstraintLayout row of name, subtitle and time text views and an
 * image. setItem stores the item and marks bit 0x1 dirty, and invalidateAll marks 0x2. When either
 * bit is set, executeBindings reads the item's getters once and pushes text, visibility and the
 * image URL to the views. The item is not registered as an observable, so only a new setItem call
 * or invalidateAll causes a refresh.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.EpisodeItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding2.ViewBindings;

public class ItemInfoBinding extends ItemInfoBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    /**
     * mapBindings fills five slots: 0 is the root layout, and 1 to 4 are the image, name, time and
     * subtitle views, as cast in the private constructor.
     */
    public ItemInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    private ItemInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2], (TextView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.subtitleView.setTag(null);
        this.imageView.setTag(null);
        this.timeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(EpisodeItem item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 36 is the variable id that setVariable maps to this item, so observers of that property
        // learn of the change.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags0;
        boolean itemHasDuration = false;
        String itemDuration = null;
        boolean itemHasVideotitle = false;
        String itemVideotitle = null;
        String itemThumbnail = null;
        boolean itemHasDate = false;
        String itemDate = null;
        EpisodeItem item0;
        synchronized (this) {
            dirtyFlags0 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        item0 = this.item;
        // Mask 0x3 covers both the setItem bit and the invalidateAll bit. With a null item, every
        // view gets null text, visibility false and a null image URL.
        long itemDirty = dirtyFlags0 & 0x3;
        if (itemDirty != 0) {
            if (item0 != null) {
                itemHasDuration = item0.hasSubtitle();
                itemDuration = item0.getDurationText();
                itemHasVideotitle = item0.hasDuration();
                itemHasDate = item0.hasTitle();
                itemDate = item0.getSubtitle();
                itemThumbnail = item0.getThumbnailUrl();
                itemVideotitle = item0.getTitle();
            }
        }
        if (itemDirty != 0) {
            // The name view shows getSubtitle and is shown by hasSubtitle, the subtitle view shows
            // getTitle gated by hasTitle, and the time view shows getDurationText gated by
            // hasDuration.
            TextViewBindingAdapter.setText(this.nameView, itemDate);
            ViewBindings.setVisible(this.nameView, itemHasDuration);
            TextViewBindingAdapter.setText(this.subtitleView, itemVideotitle);
            ViewBindings.setVisible(this.subtitleView, itemHasDate);
            ViewBindings.loadImage(this.imageView, itemThumbnail);
            TextViewBindingAdapter.setText(this.timeView, itemDuration);
            ViewBindings.setVisible(this.timeView, itemHasVideotitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setItem((EpisodeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
