/*
 * Binds one observable EpgItem to a program row with a tag strip, a content-type icon and four
 * text views. The item arrives through setViewState or setVariable, which registers it for
 * observation, and whole-object changes then reach onFieldChange. executeBindings reads every
 * display value from the item in one block and writes all six views together, so any change
 * refreshes the entire row.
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import app.binding2.ViewBindings;
import app.model.EpgItem;
import jp.telreno.android.views.custom.TagsView;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binds one EpgItem to a row of six views. Dirty bit 1 marks an item replacement or a whole-object
 * change, and bit 2 marks a full rebind. executeBindings does its work when either bit is set (mask 3).
 */
public class ProgramItemBinding extends ProgramInfoBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProgramItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProgramItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout and slots 1 to 6 are the row's child views, handed
        // to ProgramInfoBinding in its constructor order; one local field is reserved for
        // observing the item.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (TagsView) bindings[5], (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        // invalidateAll() below overwrites this with bit 2 alone, so bit 2 is the value the first executeBindings pass
        // reads.
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
        this.tagsView.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((EpgItem) object, fieldId);
    }

    private boolean onChangeItem(EpgItem item, int fieldId) {
        // Only id 0, the whole-object notification, is handled, so a change to a single property
        // of the item triggers no rebind here.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean itemIsVideo = false;
        boolean viewStateHasDescription = false;
        boolean viewStateHasTitle = false;
        boolean viewStateHasCategories = false;
        Spanned viewStateDescriptionSpanned = null;
        String viewStateTitle = null;
        String viewStateSubtitle = null;
        List<String> viewStateCategories = null;
        String viewStateTimeRange = null;
        long j;
        long dirtyFlags;
        // Reading and clearing the flags under one lock keeps a change reported during the view
        // writes from being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean itemHasSubtitle = false;
        Drawable contentIcon = null;
        EpgItem viewState = this.viewState;
        List<String> videoCategories = null;
        String timeRange = null;

        if ((j & 3) != 0) {
            // A null item takes the else branch, so every text becomes null, every visibility flag
            // false, and the icon falls back to the audio drawable.
            if (viewState != null) {
                itemIsVideo = viewState.isTvEpg();
                viewStateHasDescription = viewState.hasDescription();
                viewStateHasTitle = viewState.hasTitle();
                // The category check and the category list both need a Context, taken here from
                // the root view.
                viewStateHasCategories = viewState.hasCategories(getRoot().getContext());
                viewStateDescriptionSpanned = viewState.getDescriptionSpanned();
                viewStateTitle = viewState.getTitle();
                viewStateSubtitle = viewState.getSubtitle();
                itemHasSubtitle = viewState.hasSubtitle();
                viewStateCategories = viewState.getCategories(getRoot().getContext());
                viewStateTimeRange = viewState.getTimeRange();
            } else {
                itemIsVideo = false;
                viewStateHasDescription = false;
                viewStateHasTitle = false;
                viewStateHasCategories = false;
                viewStateDescriptionSpanned = null;
                viewStateTitle = null;
                viewStateSubtitle = null;
                viewStateCategories = null;
                viewStateTimeRange = null;
            }
            if ((j & 3) != 0) {
                if (itemIsVideo) {
                    dirtyFlags = j | 8L;
                } else {
                    dirtyFlags = j | 4L;
                }
                j = dirtyFlags;
            }
            // The icon is resolved on every pass, using the image view's own context: ic_videocam
            // when isTvEpg() is true, ic_audio otherwise.
            Drawable contentIcon2 = AppCompatResources.getDrawable(this.imageView.getContext(), itemIsVideo ? R.drawable.ic_videocam : R.drawable.ic_audio);
            videoCategories = viewStateCategories;
            contentIcon = contentIcon2;
            timeRange = viewStateTimeRange;
        }
        // Each text is paired with its matching has-check passed to ViewBindings.setVisible; the
        // time range is written without any visibility call.
        if ((j & 3) != 0) {
            TagsView.applyTagsText(this.tagsView, videoCategories);
            ViewBindings.setVisible(this.tagsView, viewStateHasCategories);
            ImageViewBindingAdapter.setImageDrawable(this.imageView, contentIcon);
            // The spanned description goes to titleText and the plain title to durationText;
            // changing either mapping means keeping the has-check on the following line matched to
            // it.
            TextViewBindingAdapter.setText(this.titleText, viewStateDescriptionSpanned);
            ViewBindings.setVisible(this.titleText, viewStateHasDescription);
            TextViewBindingAdapter.setText(this.dateText, viewStateSubtitle);
            ViewBindings.setVisible(this.dateText, itemHasSubtitle);
            TextViewBindingAdapter.setText(this.durationText, viewStateTitle);
            ViewBindings.setVisible(this.durationText, viewStateHasTitle);
            TextViewBindingAdapter.setText(this.descriptionText, timeRange);
        }
    }

    @Override
    public void setViewState(EpgItem viewState) {
        // updateRegistration moves observation from any previous item to this one; a null item
        // stops observation, and the next pass clears the row.
        updateRegistration(0, viewState);
        this.viewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 36 belongs to this layout; it is also the id that setViewState announces through
        // notifyPropertyChanged.
        boolean variableSet = true;
        if (36 == variableId) {
            setViewState((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
