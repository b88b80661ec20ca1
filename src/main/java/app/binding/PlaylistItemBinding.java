/*
 * Renders an observable EpgItem into a playlist row of images and text views. setItem registers
 * the item as local field 0 and sets bit 0x1; a whole-object change also sets 0x1, property 11
 * sets 0x2, and invalidateAll sets 0x4. executeBindings splits the work: bits 0x1 and 0x4 refresh
 * all the text, image and visibility bindings, while any of the three bits refreshes the poster
 * image visibility from isSelected.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding2.ViewBindings;

public class PlaylistItemBinding extends BaseProgramDetailBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public PlaylistItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: slot 0 is the root ConstraintLayout, and slots 1 to 6 are the image and
        // text views handed to the base constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private PlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[6], (ImageView) bindings[2], (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.posterImage.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.icon.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeVideoInfo(EpgItem videoInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // Property 11 gets its own bit 0x2, which only the poster visibility reads, so that change
        // does not rewrite the text or reload the thumbnail.
        if (fieldId == 11) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideoInfo((EpgItem) object, fieldId);
        }
        return false;
    }

    @Override
    public void setItem(EpgItem item) {
        // Registration moves observation to the new item, so changes on a replaced item stop
        // reaching onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        boolean itemVodshowposter = false;
        boolean itemHasVideotitle = false;
        String itemVideotitle = null;
        String itemThumbnail = null;
        boolean itemHasDate = false;
        String itemDate = null;
        String itemText = null;
        boolean itemVodvisible = false;
        EpgItem item0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        item0 = this.mItem;
        // 0x7 is all three bits, while 0x5 excludes property 11. For example, a property-11 change
        // gives flags 0x2, so 0x7 is set but 0x5 is not, and only posterImage is updated.
        long videoInfoDirty = flags & 0x7L;

        if (videoInfoDirty != 0) {
            if ((flags & 0x5L) != 0) {
                // With a null item, every text and URL stays null and every visibility stays
                // false.
                if (item0 != null) {
                    itemVideotitle = item0.getTitle();
                    itemHasVideotitle = item0.hasTitle();
                    itemHasDate = item0.hasSubtitle();
                    itemThumbnail = item0.getThumbnailUrl();
                    itemText = item0.getSubtitle();
                    itemVodshowposter = item0.hasVod();
                    itemDate = item0.getTimeRange();
                }
            }
            // the selection-dependent flag is read whenever any item flag is dirty
            if (item0 != null) {
                itemVodvisible = item0.isSelected();
            }
        }
        if ((flags & 0x5L) != 0) {
            ViewBindings.setVisible(this.thumbnail, itemVodshowposter);
            // titleText shows getTimeRange, and dateText shows getTitle gated by hasTitle.
            // descriptionText shows getSubtitle gated by hasSubtitle, icon loads the thumbnail
            // URL, and thumbnail is shown when hasVod is true.
            TextViewBindingAdapter.setText(this.titleText, itemDate);
            TextViewBindingAdapter.setText(this.descriptionText, itemText);
            ViewBindings.setVisible(this.descriptionText, itemHasDate);
            ViewBindings.loadImage(this.icon, itemThumbnail);
            TextViewBindingAdapter.setText(this.dateText, itemVideotitle);
            ViewBindings.setVisible(this.dateText, itemHasVideotitle);
        }
        if (videoInfoDirty != 0) {
            ViewBindings.setVisible(this.posterImage, itemVodvisible);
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
            // 0x4 sets both masks, so a full invalidation runs every binding.
            this.dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setItem((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
