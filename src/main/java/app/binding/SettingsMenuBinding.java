/*
 * Binds a settings menu layout to a FragmentCallbacks item and a TextItem. Eleven views get click
 * listeners that route through CallbackListener into handleClick, which calls the matching
 * onItemNClicked on the item set at click time. The only value bound to a view is the TextItem's
 * text, which is shown in errorText. The setters set bits in mDirtyFlags (0x1 for the item, 0x2
 * for the view model), invalidateAll sets the full-rebind bit 0x4, and executeBindings takes and
 * clears the bits under the lock and does only the work they select.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.detail.FragmentCallbacks;
import app.model.TextItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.or.evnedor.nhkworld.tv.R;

public class SettingsMenuBinding extends CardDetailBaseBinding implements CallbackListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRoot;
    /**
     * Each listener carries a fixed id from 1 to 11. handleClick switches on that id, so the id
     * given to a listener decides which onItemNClicked its view triggers.
     */
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback6;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Fifteen ids map to slots 13 to 27. Slot 0 is the root, and slots 1 to 12 are the views
        // found through the tags that the constructor clears.
        sViewsWithIds.put(R.id.web_to, 13);
        sViewsWithIds.put(R.id.language_icon, 14);
        sViewsWithIds.put(R.id.language, 15);
        sViewsWithIds.put(R.id.notifications_setting_icon, 16);
        sViewsWithIds.put(R.id.notifications_setting, 17);
        sViewsWithIds.put(R.id.program_alarm_icon, 18);
        sViewsWithIds.put(R.id.program_alarm, 19);
        sViewsWithIds.put(R.id.program_alarm_badge, 20);
        sViewsWithIds.put(R.id.information_icon, 21);
        sViewsWithIds.put(R.id.information, 22);
        sViewsWithIds.put(R.id.app_icon_image, 23);
        sViewsWithIds.put(R.id.version, 24);
        sViewsWithIds.put(R.id.separator, 25);
        sViewsWithIds.put(R.id.nhk_logo_image, 26);
        sViewsWithIds.put(R.id.copyright, 27);
    }

    public SettingsMenuBinding(final DataBindingComponent bindingComponent, final View root) {
        // 28 slots, indices 0 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, SettingsMenuBinding.sIncludes, SettingsMenuBinding.sViewsWithIds));
    }

    private SettingsMenuBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // No fields are observed, hence 0. The 27 views are passed in CardDetailBaseBinding's
        // parameter order, not by slot number. A wrong index still compiles whenever the types
        // match, for example TextView for TextView.
        super(bindingComponent, root, 0, (TextView)array[12], (TextView)array[11], (ImageView)array[23], (TextView)array[27], (TextView)array[22], (ConstraintLayout)array[7], (ImageView)array[21], (TextView)array[15], (ConstraintLayout)array[4], (ImageView)array[14], (ImageView)array[26], (TextView)array[9], (TextView)array[17], (ConstraintLayout)array[5], (ImageView)array[16], (TextView)array[10], (TextView)array[19], (TextView)array[20], (ConstraintLayout)array[6], (ImageView)array[18], (View)array[25], (TextView)array[8], (TextView)array[24], (TextView)array[13], (FrameLayout)array[3], (TextView)array[2], (FrameLayout)array[1]);
        this.mDirtyFlags = -1L;
        this.actionLayout1.setTag(null);
        this.actionLayout2.setTag(null);
        this.actionText1.setTag(null);
        this.actionText3.setTag(null);
        this.badgeLayout.setTag(null);
        this.contentFrame.setTag(null);
        this.errorText.setTag(null);
        this.loadingFrame.setTag(null);
        this.mRoot = (ConstraintLayout)array[0];
        this.mRoot.setTag(null);
        this.summaryText.setTag(null);
        this.thumbnailContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.setRootTag(root);
        // The listeners are created before invalidateAll requests the first rebind, which attaches
        // them.
        this.mCallback5 = new CallbackListener(this, 5);
        this.mCallback3 = new CallbackListener(this, 3);
        this.mCallback11 = new CallbackListener(this, 11);
        this.mCallback1 = new CallbackListener(this, 1);
        this.mCallback9 = new CallbackListener(this, 9);
        this.mCallback7 = new CallbackListener(this, 7);
        this.mCallback8 = new CallbackListener(this, 8);
        this.mCallback4 = new CallbackListener(this, 4);
        this.mCallback2 = new CallbackListener(this, 2);
        this.mCallback10 = new CallbackListener(this, 10);
        this.mCallback6 = new CallbackListener(this, 6);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final TextItem viewModel = this.mViewModel;
        String text = null;
        // Mask 6 is bits 0x2 and 0x4, so the text is read after setViewModel or a full rebind.
        // Setting only the item (0x1) does no view work, because handleClick reads mItem when the
        // click happens. A null view model leaves the text null, and that null is passed to
        // errorText.
        final long n = 6L & mDirtyFlags;
        if (n != 0L && viewModel != null) {
            text = viewModel.getText();
        }
        // click listeners are only attached on a full rebind
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            // Listener ids per view: titleText 11, subtitleText 10, thumbnailContainer 6,
            // badgeLayout 3, actionText1 8, actionLayout1 4, actionText3 9, actionLayout2 5,
            // summaryText 7, contentFrame 2, loadingFrame 1.
            this.titleText.setOnClickListener(this.mCallback11);
            this.subtitleText.setOnClickListener(this.mCallback10);
            this.thumbnailContainer.setOnClickListener(this.mCallback6);
            this.badgeLayout.setOnClickListener(this.mCallback3);
            this.actionText1.setOnClickListener(this.mCallback8);
            this.actionLayout1.setOnClickListener(this.mCallback4);
            this.actionText3.setOnClickListener(this.mCallback9);
            this.actionLayout2.setOnClickListener(this.mCallback5);
            this.summaryText.setOnClickListener(this.mCallback7);
            this.contentFrame.setOnClickListener(this.mCallback2);
            this.loadingFrame.setOnClickListener(this.mCallback1);
        }
        if (n != 0L) {
            // TextViewBindingAdapter.setText skips the update when the new text equals the current
            // text.
            TextViewBindingAdapter.setText(this.errorText, text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x4. Both the listener block and the mask-6 text check
            // include that bit, so one pass covers everything.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Neither variable is registered as an observed field, so changes inside a TextItem do not
        // trigger a rebind; only another setViewModel call updates errorText.
        return false;
    }

    @Override
    public void setItem(@Nullable final FragmentCallbacks item) {
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Id 18 matches the id that setVariable routes to setItem.
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable final TextItem viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Id 36 matches the id that setVariable routes to setViewModel.
        this.notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public final void handleClick(final int n, final View view) {
        boolean b;
        FragmentCallbacks item;
        // Each case calls the onItemNClicked whose number equals the listener id, and only when an
        // item is set. An id outside 1 to 11 matches no case, and the click is dropped. Example: a
        // tap on badgeLayout arrives as id 3 and calls onItem3Clicked.
        switch (n) {
            case 11: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem11Clicked();
                }
                break;
            }
            case 10: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem10Clicked();
                }
                break;
            }
            case 9: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem9Clicked();
                }
                break;
            }
            case 8: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem8Clicked();
                }
                break;
            }
            case 7: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem7Clicked();
                }
                break;
            }
            case 6: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem6Clicked();
                }
                break;
            }
            case 5: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem5Clicked();
                }
                break;
            }
            case 4: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem4Clicked();
                }
                break;
            }
            case 3: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem3Clicked();
                }
                break;
            }
            case 2: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem2Clicked();
                }
                break;
            }
            case 1: {
                item = this.mItem;
                b = (item != null);
                if (b) {
                    item.onItem1Clicked();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 18 and 36 match the setters' notifyPropertyChanged calls; any other id returns
        // false.
        if (18 == variableId) {
            setItem((FragmentCallbacks) variable);
        } else if (36 == variableId) {
            setViewModel((TextItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
