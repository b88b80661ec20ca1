/*
 * Renders an observable EpgItem into a live-channel row: the title shows the item's live caption,
 * built with the root view's Context, and the subtitle shows its start time text. setVideoInfo
 * registers the item as local field 0, so both a new item and the item's whole-object change
 * notification set dirty bit 0x1, while invalidateAll sets 0x2. executeBindings rereads both
 * strings when either bit is set.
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
import jp.or.evnedor.nhkworld.tv.R;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LiveItemBinding extends ItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The live icon has no binding expression, so its id is mapped here to slot 3, which the
     * private constructor passes as the thumbnail.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.live_icon, 3);
    }

    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public LiveItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private LiveItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes title, slot 1 becomes subtitle, and the id-mapped slot 3 becomes the
        // thumbnail, the one view whose tag is left as is.
        super(bindingComponent, root, 1, (ImageView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeVideoInfo(EpgItem videoInfo, int fieldId) {
        // Only property id 0, the whole-object notification, marks the item dirty; other property
        // changes return false and trigger no rebind.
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
                return onChangeVideoInfo((EpgItem) object, fieldId);
        }
        return false;
    }

    @Override
    public void setVideoInfo(EpgItem videoInfo) {
        // Registering replaces any earlier observed item, so changes on a replaced item no longer
        // reach onFieldChange.
        updateRegistration(0, videoInfo);
        this.videoInfo = videoInfo;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags0;
        String itemLivecaption = null;
        String itemStarttime_text = null;
        EpgItem videoInfo0;
        synchronized (this) {
            dirtyFlags0 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        videoInfo0 = this.videoInfo;
        // Mask 0x3 takes both the setter bit and the invalidateAll bit. With a null item, both
        // text views are set to null.
        long videoInfoDirty = dirtyFlags0 & 0x3;
        if (videoInfoDirty != 0) {
            if (videoInfo0 != null) {
                itemLivecaption = videoInfo0.getLiveCaption(getRoot().getContext());
                itemStarttime_text = videoInfo0.getStartTimeText();
            }
        }
        if (videoInfoDirty != 0) {
            TextViewBindingAdapter.setText(this.title, itemLivecaption);
            TextViewBindingAdapter.setText(this.subtitle, itemStarttime_text);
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
            setVideoInfo((EpgItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
