/*
 * Fills an episode row from an EpisodeItem: on-air time, expiry, category tags, a video or audio
 * type icon, description, duration, subtitle and title, each shown or hidden by the item's
 * matching has-check. setViewModel stores the item and sets dirty bit 0x1, invalidateAll sets 0x2,
 * and executeBindings runs its single full pass when either bit is present. Text that needs a
 * Context uses the root view's context, while the icon is loaded with the thumbnail view's
 * context. A null item leaves texts and tags null and flags false, and the audio icon is picked.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding2.ViewBindings;
import app.model.EpisodeItem;
import androidx.appcompat.content.res.AppCompatResources;
import jp.telreno.android.views.custom.TagsView;
import jp.or.evnedor.nhkworld.tv.R;

public class VideoItemBinding extends TagsItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Every bound view comes from a binding tag, giving nine slots with the root at 0; the casts
     * below reorder them to match the base constructor's parameter list.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the item is not observed; changes inside it appear
        // only after setViewModel or invalidateAll.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TagsView) bindings[7]
            , (ImageView) bindings[3]
            , (TextView) bindings[8]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.tagsView.setTag(null);
        this.thumbnailView.setTag(null);
        this.descriptionText.setTag(null);
        this.durationText.setTag(null);
        this.secondarySubtitleText.setTag(null);
        this.secondaryTitleText.setTag(null);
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
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a setViewModel call during this pass
            // raises bit 0x1 again and schedules another pass.
            mDirtyFlags = 0;
        }
        final EpisodeItem item = mViewModel;
        // item.isVod() ? R.drawable.ic_videocam : R.drawable.ic_audio
        Drawable itemTypeIcon = null;
        String itemExpiryText = null;
        String itemFormattedDuration = null;
        String itemSubtitle = null;
        boolean itemHasDescription = false;
        boolean itemIsVod = false;
        Spanned itemDescriptionSpanned = null;
        String itemTitle = null;
        boolean itemHasTags = false;
        boolean itemHasExpiryText = false;
        boolean itemHasTitle = false;
        boolean itemHasSubtitle = false;
        String itemOnAirText = null;
        boolean itemHasOnAirText = false;
        boolean itemHasFormattedDuration = false;
        List<String> itemTags = null;

        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemExpiryText = item.getExpiryText(getRoot().getContext());
                    itemFormattedDuration = item.getFormattedDuration(getRoot().getContext());
                    itemSubtitle = item.getSubtitle();
                    itemHasDescription = item.hasDescription();
                    itemIsVod = item.isVod();
                    itemDescriptionSpanned = item.getDescriptionSpanned();
                    itemTitle = item.getTitle();
                    itemHasTags = item.hasCategories(getRoot().getContext());
                    itemHasExpiryText = item.hasExpiryText(getRoot().getContext());
                    itemHasTitle = item.hasTitle();
                    itemHasSubtitle = item.hasSubtitle();
                    itemOnAirText = item.getOnAirText(getRoot().getContext());
                    itemHasOnAirText = item.hasOnAirText(getRoot().getContext());
                    itemHasFormattedDuration = item.hasFormattedDuration(getRoot().getContext());
                    itemTags = item.getCategories(getRoot().getContext());
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemIsVod) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // Example: isVod true picks ic_videocam and false picks ic_audio; with a null item
                // itemIsVod stays false, so the audio icon is shown.
                itemTypeIcon = ((itemIsVod) ? (AppCompatResources.getDrawable(thumbnailView.getContext(), R.drawable.ic_videocam)) :         (AppCompatResources.getDrawable(thumbnailView.getContext(), R.drawable.ic_audio)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // titleText shows the on-air text and subtitleText the expiry text, while the item's
            // own title and subtitle go to secondaryTitleText and secondarySubtitleText further
            // down.
            TextViewBindingAdapter.setText(this.titleText, itemOnAirText);
            ViewBindings.setVisible(this.titleText, itemHasOnAirText);
            TextViewBindingAdapter.setText(this.subtitleText, itemExpiryText);
            ViewBindings.setVisible(this.subtitleText, itemHasExpiryText);
            // The tag list goes through TagsView's static applyTagsText, and visibility is set
            // separately from hasCategories.
            TagsView.applyTagsText(this.tagsView, itemTags);
            ViewBindings.setVisible(this.tagsView, itemHasTags);
            // The thumbnail view shows the type icon drawable chosen above, not an image loaded
            // from a URL.
            ImageViewBindingAdapter.setImageDrawable(this.thumbnailView, itemTypeIcon);
            // The description is passed as a Spanned, so its styling spans reach the view.
            TextViewBindingAdapter.setText(this.descriptionText, itemDescriptionSpanned);
            ViewBindings.setVisible(this.descriptionText, itemHasDescription);
            TextViewBindingAdapter.setText(this.durationText, itemFormattedDuration);
            ViewBindings.setVisible(this.durationText, itemHasFormattedDuration);
            TextViewBindingAdapter.setText(this.secondarySubtitleText, itemSubtitle);
            ViewBindings.setVisible(this.secondarySubtitleText, itemHasSubtitle);
            TextViewBindingAdapter.setText(this.secondaryTitleText, itemTitle);
            ViewBindings.setVisible(this.secondaryTitleText, itemHasTitle);
        }
    }

    @Override
    public void setViewModel(EpisodeItem viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners with property id 36, the id that setVariable accepts for this item.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            // A value that is not an EpisodeItem fails this cast with a ClassCastException.
            setViewModel((EpisodeItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
