/*
 * Fills a list row with an item's title, thumbnail, time, summary and divider from an observable
 * ItemViewModel, and keeps them current while the model changes. setViewModel registers the model
 * as observed field 0 and sets dirty bit 0x1; a whole-object change also sets 0x1, a change of
 * field 29 sets 0x2, and invalidateAll sets 0x4. executeBindings reloads the texts and image only
 * for 0x1 or 0x4, while the divider is updated for any of the three bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding2.ViewBindings;
import app.model.ItemViewModel;

public class TextImageItemBinding extends TextImageBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id lookups, all six slots come from binding tags: 0 is the root, 1 the divider, and
     * 2 to 5 the image and texts.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final View dividerView;

    public TextImageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TextImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, the slot that updateRegistration(0, ...) uses to observe
        // the view model.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.titleText.setTag(null);
        this.thumbnailView.setTag(null);
        this.timeText.setTag(null);
        this.summaryText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (View) bindings[1];
        this.dividerView.setTag(null);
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
                mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the binding library that the change needs a rebind; any other field id
     * returns false and the views stay as they are.
     */
    private boolean onChangeViewModel(ItemViewModel ViewModel, int fieldId) {
        // field id 0 stands for any change of the observed object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = -1;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock so flags raised by the model during the pass start
            // a new pass rather than vanish.
            mDirtyFlags = 0;
        }
        ItemViewModel viewModel = mViewModel;
        boolean viewModelHasSummary = false;
        String viewModelSummary = null;
        boolean viewModelHasTitle = false;
        boolean viewModelHasTime = false;
        String viewModelTitle = null;
        String viewModelTime = null;
        String viewModelThumbnailUrl = null;
        boolean viewModelDividerVisible = false;

        // Example: a change of field 29 alone gives flags 0x2; 0x2 & 0x7 is nonzero but 0x2 & 0x5
        // is zero, so only isDividerVisible is read and only the divider is updated below.
        if ((dirtyFlags & 0x7L) != 0) {
                // the texts and the image are only rebound when the whole view model changed
                if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModel != null) {
                        viewModelHasTitle = viewModel.hasTitle();
                        viewModelSummary = viewModel.getSummary();
                        viewModelThumbnailUrl = viewModel.getThumbnailUrl();
                        viewModelHasSummary = viewModel.hasSummary();
                        viewModelHasTime = viewModel.hasTime();
                        viewModelTitle = viewModel.getTitle();
                        viewModelTime = viewModel.getTime();
                    }
                }
                if (viewModel != null) {
                    // The divider value is read on every pass, so a field-29 change updates it
                    // without touching the other views; a null model hides it.
                    viewModelDividerVisible = viewModel.isDividerVisible();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelTitle);
            ViewBindings.setVisible(this.titleText, viewModelHasTitle);
            ViewBindings.loadImage(this.thumbnailView, viewModelThumbnailUrl);
            TextViewBindingAdapter.setText(this.timeText, viewModelTime);
            ViewBindings.setVisible(this.timeText, viewModelHasTime);
            TextViewBindingAdapter.setText(this.summaryText, viewModelSummary);
            ViewBindings.setVisible(this.summaryText, viewModelHasSummary);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindings.setVisible(this.dividerView, viewModelDividerVisible);
        }
    }

    @Override
    public void setViewModel(ItemViewModel viewModel) {
        // Registering before storing moves observation from any earlier model to this one, so
        // changes on the old model no longer reach onFieldChange; passing null stops observing.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (36 == variableId) {
            setViewModel((ItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
