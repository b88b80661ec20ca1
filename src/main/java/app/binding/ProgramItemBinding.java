package app.binding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import app.binding2.ViewBindings;
import app.model.EpgItem;
import jp.telreno.android.views.custom.TagsView;
import jp.or.evnedor.nhkworld.tv.R;

/**
 * Binds one EpgItem to a row of six views. Dirty bit 1 marks an item replacement or a whole-object
 * change, and bit 2 marks a full rebind. A does its work when either bit is set (mask 3).
 */
public class ProgramItemBinding extends ProgramInfoBinding {
    private static final ViewDataBinding.i_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ProgramItemBinding(androidx.databinding.e_2 bindingComponent, View root) {
        this(bindingComponent, root, N(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProgramItemBinding(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (TagsView) bindings[5], (ImageView) bindings[3], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        // K() below overwrites this with bit 2 alone, so bit 2 is the value the first A pass
        // reads.
        this.dirtyFlags = -1;
        this.rootLayout.setTag(null);
        this.tagsView.setTag(null);
        this.imageView.setTag(null);
        this.titleText.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.descriptionText.setTag(null);
        U(root);
        K();
    }

    @Override
    public boolean J() {
        boolean z;
        synchronized (this) {
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    @Override
    public void K() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        S();
    }

    @Override
    protected boolean O(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((EpgItem) object, fieldId);
    }

    private boolean onChangeItem(EpgItem item, int fieldId) {
        // Only a whole-object change (field id 0) dirties the row. Notifications for specific
        // properties return false and rebind nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void A() {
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
        // Flags are read and cleared under the lock, so a change raised during binding sets a
        // fresh bit instead of being wiped by this pass.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean itemHasSubtitle = false;
        Drawable contentIcon = null;
        EpgItem viewState = this.mViewState;
        List<String> videoCategories = null;
        String timeRange = null;

        if ((j & 3) != 0) {
            if (viewState != null) {
                itemIsVideo = viewState.isVideo();
                viewStateHasDescription = viewState.hasDescription();
                viewStateHasTitle = viewState.hasTitle();
                viewStateHasCategories = viewState.hasCategories(H().getContext());
                viewStateDescriptionSpanned = viewState.getDescriptionSpanned();
                viewStateTitle = viewState.getTitle();
                viewStateSubtitle = viewState.getSubtitle();
                itemHasSubtitle = viewState.hasSubtitle();
                viewStateCategories = viewState.getCategories(H().getContext());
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
            // Bits 8 and 4 record which branch was taken, video or audio. Nothing below reads
            // them.
            if ((j & 3) != 0) {
                if (itemIsVideo) {
                    dirtyFlags = j | 8L;
                } else {
                    dirtyFlags = j | 4L;
                }
                j = dirtyFlags;
            }
            // The icon is chosen even for a null item. itemIsVideo stays false in that case, so
            // the audio icon is used.
            Drawable contentIcon2 = e.a_2.b(this.imageView.getContext(), itemIsVideo ? R.drawable.ic_videocam : R.drawable.ic_audio);
            videoCategories = viewStateCategories;
            contentIcon = contentIcon2;
            timeRange = viewStateTimeRange;
        }
        if ((j & 3) != 0) {
            TagsView.applyTagsText(this.tagsView, videoCategories);
            ViewBindings.setVisible(this.tagsView, viewStateHasCategories);
            c0.a_2.a(this.imageView, contentIcon);
            c0.c_2.b(this.titleText, viewStateDescriptionSpanned);
            ViewBindings.setVisible(this.titleText, viewStateHasDescription);
            c0.c_2.b(this.dateText, viewStateSubtitle);
            ViewBindings.setVisible(this.dateText, itemHasSubtitle);
            c0.c_2.b(this.durationText, viewStateTitle);
            ViewBindings.setVisible(this.durationText, viewStateHasTitle);
            c0.c_2.b(this.descriptionText, timeRange);
        }
    }

    @Override
    public void setViewState(EpgItem viewState) {
        X(0, viewState);
        this.mViewState = viewState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        j(36);
        super.S();
    }
}
