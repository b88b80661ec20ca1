/*
 * Binds a player-control layout to a VideoModel and a PlaybackControls handler. Each setter stores
 * its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears the bits under the lock and updates only the views those bits touch. Bit 0x1 marks a
 * video change, 0x2 a handler change and 0x4 a full rebind from invalidateAll. Button clicks come
 * back through CallbackListener into handleClick, which reads the handler at click time, so a
 * handler change needs no view work.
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

import app.binding2.ViewBindings;
import app.model.VideoModel;
import jp.telreno.android.player.PlaybackControls;
import jp.or.evnedor.nhkworld.tv.R;

public class CastPlayerBinding extends PlayerControlsBinding implements CallbackListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mRoot;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Maps two view ids to slots 4 and 5 of the array that mapBindings fills; slot 0 is the
        // root and slots 1 to 3 are the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_container, 4);
        sViewsWithIds.put(R.id.cast_status_text, 5);
    }

    public CastPlayerBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, CastPlayerBinding.sIncludes, CastPlayerBinding.sViewsWithIds));
    }

    private CastPlayerBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // The 1 is the count of observed fields, and slot 0 of those holds the VideoModel. Array
        // slots are passed in the order of PlayerControlsBinding's constructor, not by index:
        // status text 5, play 3, cast 2, container 4, icon 1.
        super(bindingComponent, root, 1, (TextView)array[5], (ImageView)array[3], (ImageView)array[2], (FrameLayout)array[4], (ImageView)array[1]);
        // -1 marks everything dirty until invalidateAll below narrows it to the full-rebind bit
        // 0x4.
        this.mDirtyFlags = -1L;
        this.mRoot = (ConstraintLayout)array[0];
        this.mRoot.setTag(null);
        this.castButton.setTag(null);
        this.castIcon.setTag(null);
        this.playButton.setTag(null);
        this.setRootTag(root);
        // These ids are what handleClick switches on: 2 belongs to playButton and 1 to castButton.
        this.mCallback2 = new CallbackListener(this, 2);
        this.mCallback1 = new CallbackListener(this, 1);
        this.invalidateAll();
    }

    private boolean onChangeVideo(final VideoModel videoModel, final int n) {
        // Property id 0 stands for all properties of the model; any other id is ignored and
        // triggers no rebind.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String imageUrl = null;
        final VideoModel mVideo = this.mVideo;
        // Mask 5 is bits 0x1 and 0x4, so the icon reloads after setVideo, a property-0 change or
        // invalidateAll, but not after a handler change alone (0x2). With a null video, loadImage
        // still runs with a null URL.
        final long n = 5L & mDirtyFlags;
        if (n != 0L && mVideo != null) {
            imageUrl = mVideo.getImageUrl();
        }
        // click listeners are only attached on a full rebind
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            this.playButton.setOnClickListener(this.mCallback2);
            this.castButton.setOnClickListener(this.mCallback1);
        }
        if (n != 0L) {
            ViewBindings.loadImage(this.castIcon, imageUrl);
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
            // Assigns rather than ORs, so the full-rebind bit replaces any pending bits; it covers
            // both the listeners and the image.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Slot 0 is the only observed field, so changes reported for any other slot return false.
        return n == 0 && this.onChangeVideo((VideoModel)o, n2);
    }

    @Override
    public void setHandler(@Nullable final PlaybackControls mHandler) {
        this.mHandler = mHandler;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        // Id 18 is the id that setVariable routes to setHandler.
        this.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setVideo(@Nullable final VideoModel mVideo) {
        // Points observed slot 0 at the new model and drops the old model's listener, so later
        // changes reach onFieldChange and onChangeVideo.
        this.updateRegistration(0, mVideo);
        this.mVideo = mVideo;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public final void handleClick(final int n, final View view) {
        // castButton (id 1) calls onPlayClicked and playButton (id 2) calls onPauseRequested. With
        // no handler set, or with any other id, the click does nothing.
        if (n != 1) {
            if (n == 2) {
                final PlaybackControls mHandler = this.mHandler;
                final boolean b = mHandler != null;
                if (b) {
                    mHandler.onPauseRequested();
                }
            }
        }
        else {
            final PlaybackControls mHandler2 = this.mHandler;
            final boolean b2 = mHandler2 != null;
            if (b2) {
                mHandler2.onPlayClicked();
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller this binding has no such variable.
        if (18 == variableId) {
            setHandler((PlaybackControls) variable);
        } else if (36 == variableId) {
            setVideo((VideoModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
