/*
 * Shows one on-demand program in a row with a tag list, thumbnail, texts and a media-type icon.
 * setItem stores the program, observes it in slot 0 and marks it dirty. A change notice from that
 * program with field id 0 marks it dirty as well. Either way, executeBindings later reads every
 * value from the program in one pass and pushes them to the views. mDirtyFlags, guarded by
 * synchronizing on the binding, is the state shared between these paths: setters and invalidateAll
 * set bits, hasPendingBindings reports them, and executeBindings takes and clears them.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.List;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.OnDemandProgram;
import app.binding2.ViewBindings;
import jp.telreno.android.views.custom.TagsView;
import jp.or.evnedor.nhkworld.tv.R;
import androidx.appcompat.content.res.AppCompatResources;

public class ItemTagsBinding extends TagsBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap;
    static {
        sViewIdMap = new SparseIntArray();
        // Only the separator is found by id, at index 8. It never receives a bound value, while
        // indexes 0 to 7 hold the views that executeBindings writes to.
        sViewIdMap.put(R.id.separator, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemTagsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for nine views at indexes 0 to 8, then hands the array to the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIdMap));
    }
    private ItemTagsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves one observable slot, which setItem uses to watch the program. The base
        // constructor's argument order differs from the array order, so each index is matched by
        // position here.
        super(bindingComponent, root, 1
            , (TagsView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[1]
            , (View) bindings[8]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[3]
            , (ImageView) bindings[4]
            );
        // Tags on the bound views are cleared once the views have been found.
        this.tagsView.setTag(null);
        this.titleText.setTag(null);
        this.thumbnail.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dateText.setTag(null);
        this.durationText.setTag(null);
        this.liveArea.setTag(null);
        this.mediaTypeIcon.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit, so the first executeBindings pass writes every view even
        // before any item is set.
        invalidateAll();
    }

    /**
     * Only a notice with field id 0 marks the item dirty and returns true; any other field id is
     * ignored and returns false, so no rebind follows.
     */
    private boolean onChangeItem(OnDemandProgram item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock in one step, so a setItem that races with this
        // pass leaves its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable mediaTypeIconDrawable = null;
        List<String> localizedCategories = null;
        boolean hasCategories = false;
        String description2 = null;
        boolean hasTitle = false;
        boolean isLocalized = false;
        String episodesText2 = null;
        boolean hasDescription = false;
        String title2 = null;
        String imageUrl = null;
        boolean hasEpisodesText = false;
        OnDemandProgram item = mItem;

        // Mask 0x3 covers the item bit and the invalidate-all bit. For example, after
        // invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 = 2, so the views are written.
        boolean dirtyFlagsItemTrue = (dirtyFlags & 0x3L) != 0;
        if (dirtyFlagsItemTrue) {
            // With a null item every local keeps its default: texts are null, all visibility flags
            // are false and isLocalized is false, so the icon drawable below resolves to ic_audio.
            if (item != null) {
                // read item.localizedCategories
                localizedCategories = item.getLocalizedCategories(getRoot().getContext());
                // read item.hasCategories
                hasCategories = item.hasCategories(getRoot().getContext());
                // read item.description2
                description2 = item.getDescription();
                // read item.hasTitle
                hasTitle = item.hasTitle();
                // read item.isLocalized
                isLocalized = item.isLocalized();
                // read item.episodesText2
                episodesText2 = item.getEpisodesText(getRoot().getContext());
                // read item.hasDescription
                hasDescription = item.hasDescription();
                // read item.title2
                title2 = item.getTitle();
                // read item.imageUrl
                imageUrl = item.getImageUrl();
                // read item.hasEpisodesText
                hasEpisodesText = item.hasEpisodesText(getRoot().getContext());
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(isLocalized) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read isLocalized ? @drawable/ic_videocam : @drawable/ic_audio
            mediaTypeIconDrawable = AppCompatResources.getDrawable(mediaTypeIcon.getContext(), isLocalized ? R.drawable.ic_videocam : R.drawable.ic_audio);
        }
        // Each text view is paired with a visibility flag from the same program. titleText
        // receives getDescription and is shown by hasDescription, while dateText receives getTitle
        // and is shown by hasTitle.
        if ((dirtyFlags & 0x3L) != 0) {

            TagsView.applyTagsText(this.tagsView, localizedCategories);
            ViewBindings.setVisible(this.tagsView, hasCategories);
            TextViewBindingAdapter.setText(this.titleText, description2);
            ViewBindings.setVisible(this.titleText, hasDescription);
            ViewBindings.loadImage(this.thumbnail, imageUrl);
            TextViewBindingAdapter.setText(this.dateText, title2);
            ViewBindings.setVisible(this.dateText, hasTitle);
            TextViewBindingAdapter.setText(this.durationText, episodesText2);
            ViewBindings.setVisible(this.durationText, hasEpisodesText);
            // liveArea is shown exactly when the program is localized, the same flag that picked
            // ic_videocam over ic_audio.
            ViewBindings.setVisible(this.liveArea, isLocalized);
            ImageViewBindingAdapter.setImageDrawable(this.mediaTypeIcon, mediaTypeIconDrawable);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, including the all-ones starting value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with the invalidate-all bit rather than merging into them, then
            // requestRebind schedules executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the program registered by setItem, is observed; notices for any other slot
        // return false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((OnDemandProgram) object, fieldId);
    }

    @Override
    public void setItem(@Nullable OnDemandProgram item) {
        // Moves observation in slot 0 to the new program before storing it, so notices from a
        // previously set program no longer reach onChangeItem.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that variable id 5 changed, then schedules a rebind that
        // the item bit set above turns into a full view update.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 5 and returns false for any other id, so the caller can tell
        // the value was not used. A non-null value that is not an OnDemandProgram fails the cast,
        // while null passes through to setItem.
        boolean variableSet = true;
        if (5 == variableId) {
            setItem((OnDemandProgram) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
