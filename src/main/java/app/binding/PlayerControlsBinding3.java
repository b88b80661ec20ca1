/*
 * Concrete data binding for the player controls layout, driven by three variables: PlayerCallbacks
 * (id 18), a show-controls flag (id 20) and an observable PlaybackState (id 36). Each setter, and
 * each PlaybackState property change, ORs a bit into dirtyFlags and requests a rebind;
 * executeBindings() takes the bits under the lock and updates only the views whose mask hits. Bit
 * 1024 is the full refresh that every mask includes, set only by invalidateAll(), and it also
 * attaches the eight click listeners. Each listener is a CallbackListener carrying a numeric id
 * that handleClick() turns into a call on the current PlayerCallbacks.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.binding2.ViewBindings;
import app.model.PlaybackState;
import jp.telreno.android.player.PlayerCallbacks;
import jp.or.evnedor.nhkworld.tv.R;

public class PlayerControlsBinding3 extends PlayerControlsBinding2 implements CallbackListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * The four ids here fill slots 14 to 17 of the 18-slot mapBindings array.
     */
    private static final SparseIntArray viewIds;

    static
    {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.seek_bar_group, 14);
        viewIds.put(R.id.player_dim_frame, 15);
        viewIds.put(R.id.cast_status_text, 16);
        viewIds.put(R.id.ff_rw_controller, 17);
    }


    /**
     * Each listener is created once in the constructor and attached by executeBindings() only on a
     * full refresh.
     */
    private final android.view.View.OnClickListener onFullscreenClick;
    private final android.view.View.OnClickListener onPlayPauseClick;



    private final android.view.View.OnClickListener thumbnailClickListener;
    private final android.view.View.OnClickListener previousClickListener;
    private final android.view.View.OnClickListener fullscreenButtonClickListener;
    private final android.view.View.OnClickListener rewindClickListener;
    private final android.view.View.OnClickListener forwardClickListener;
    private final android.view.View.OnClickListener playerViewClickListener;

    /**
     * Bit layout: 1 whole PlaybackState, 2 PlayerCallbacks, 4 showControls, 8 to 0x200 single
     * PlaybackState properties (see updateDirtyFlag), 1024 full refresh. The all-ones start value
     * is replaced with 1024 in the constructor.
     */
    private long dirtyFlags = -1;

    public PlayerControlsBinding3(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 18, includes, viewIds));
    }
    private PlayerControlsBinding3(DataBindingComponent component, View view, Object[] objectList) {
        // Passes one local field, reserved for the observed PlaybackState, followed by the mapped
        // views in the superclass's parameter order.
        super(component, view, 1, (FrameLayout)objectList[9], (TextView)objectList[16], (ImageView)objectList[7], (TextView)objectList[13], (Group)objectList[17], (ImageView)objectList[6], (ImageView)objectList[4], (ImageView)objectList[3], (ImageView)objectList[8], (FrameLayout)objectList[15], (StyledPlayerView)objectList[2], (ImageView)objectList[5], (ConstraintLayout)objectList[0], (ImageView)objectList[10], (SeekBar)objectList[11], (Group)objectList[14], (TextView)objectList[12], (ImageView)objectList[1]);
        // Clears the tags mapBindings read to locate these views, before setRootTag() attaches
        // this binding to the root.
        this.controlsContainer.setTag(null);
        this.playButton.setTag(null);
        this.durationTime.setTag(null);
        this.rewindButton.setTag(null);
        this.forwardButton.setTag(null);
        this.previousButton.setTag(null);
        this.fullscreenButton.setTag(null);
        this.playerView.setTag(null);
        this.thumbnail.setTag(null);
        this.root.setTag(null);
        this.fullscreenToggle.setTag(null);
        this.seekBar.setTag(null);
        this.errorText.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(view);
        // Each id must match a case in handleClick; for example, 8 on the fullscreen
        // toggle calls onFullscreenClick. They are assigned before invalidateAll(), whose bit 1024 makes executeBindings() attach
        // them.
        this.onFullscreenClick = new CallbackListener(this, 8);
        this.onPlayPauseClick = new CallbackListener(this, 6);
        this.thumbnailClickListener = new CallbackListener(this, 4);
        this.previousClickListener = new CallbackListener(this, 2);
        this.fullscreenButtonClickListener = new CallbackListener(this, 7);
        this.rewindClickListener = new CallbackListener(this, 5);
        this.forwardClickListener = new CallbackListener(this, 3);
        this.playerViewClickListener = new CallbackListener(this, 1);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both variables are read outside the lock after the flags were cleared, so a setter
        // running during this pass marks new bits and requests another pass.
        boolean bool = this.mShowControls;
        PlaybackState playerState = this.mPlayerState;
        // 1028 is bit 4 (showControls) plus the full-refresh bit; for example, showControls true
        // selects ic_fullscreen_exit and false selects ic_fullscreen.
        long fullscreenFlags = l & 1028L;
        String durationText = null;
        Drawable drawable1;
        if (fullscreenFlags != 0L) {
            if (fullscreenFlags != 0L) {
                l |= (bool ? 4096L : 2048L);
            }
            drawable1 = AppCompatResources.getDrawable(this.fullscreenToggle.getContext(), bool ? R.drawable.ic_fullscreen_exit : R.drawable.ic_fullscreen);
        } else {
            drawable1 = null;
        }
        int secondaryProgress = 0;
        boolean playButtonVisible;
        boolean fullscreenButtonVisible;
        int progress;
        int max;
        int forwardImageRes;
        String imageUrl;
        String errorMessage;
        // 2041 covers bit 1, bits 8 to 0x200 and 1024. Bit 2 (player) is absent because the click
        // handlers read this.mPlayer at click time.
        if ((l & 2041L) != 0L) {
            // 1025 is the whole-state bit plus full refresh. A null state yields false for both
            // flags, so fullscreenButtonVisible becomes true while playButtonVisible stays false.
            if ((l & 1025L) != 0L) {
                boolean fullscreenButtonHidden;
                if (playerState != null) {
                    playButtonVisible = playerState.isLive();
                    fullscreenButtonHidden = playerState.isLabelEmpty();
                } else {
                    playButtonVisible = false;
                    fullscreenButtonHidden = false;
                }
                fullscreenButtonVisible = !fullscreenButtonHidden;
            } else {
                playButtonVisible = false;
                fullscreenButtonVisible = false;
            }
            // Each value is fetched only when its own property bit, bit 1 or bit 1024 is set;
            // otherwise it keeps null or 0. For example, a change to property 32 gives dirty 0x80,
            // which hits only 1153, so only getDurationSeconds() is called and only
            // setSecondaryProgress() runs below.
            errorMessage = (l & 1281L) != 0L && playerState != null ? playerState.getDisplayTime() : null;
            progress = (l & 1089L) != 0L && playerState != null ? playerState.getBufferedSeconds() : 0;
            max = (l & 1057L) != 0L && playerState != null ? playerState.getPositionSeconds() : 0;
            forwardImageRes = (l & 1041L) != 0L && playerState != null ? playerState.getIconResId() : 0;
            if ((l & 1153L) != 0L && playerState != null) {
                secondaryProgress = playerState.getDurationSeconds();
            }
            imageUrl = (l & 1033L) != 0L && playerState != null ? playerState.getText() : null;
            if ((l & 1537L) != 0L && playerState != null) {
                durationText = playerState.getPositionText();
            }
        } else {
            // Every state-driven mask is a subset of 2041, so none can hit in this branch; these
            // defaults are never applied and only satisfy Java's definite-assignment rule.
            imageUrl = null;
            errorMessage = null;
            secondaryProgress = 0;
            progress = 0;
            playButtonVisible = false;
            fullscreenButtonVisible = false;
            forwardImageRes = 0;
            max = 0;
        }

        if ((l & 1028L) != 0L) {
            ViewBindings.setVisible(this.controlsContainer, bool);
            ImageViewBindingAdapter.setImageDrawable(this.fullscreenToggle, drawable1);
        }
        // Listeners are attached only on a full refresh, which only invalidateAll() requests.
        if ((l & 1024L) != 0L) {
            this.playButton.setOnClickListener(this.onPlayPauseClick);
            this.rewindButton.setOnClickListener(this.rewindClickListener);
            this.forwardButton.setOnClickListener(this.forwardClickListener);
            this.previousButton.setOnClickListener(this.previousClickListener);
            this.fullscreenButton.setOnClickListener(this.fullscreenButtonClickListener);
            this.playerView.setOnClickListener(this.playerViewClickListener);
            this.thumbnail.setOnClickListener(this.thumbnailClickListener);
            this.fullscreenToggle.setOnClickListener(this.onFullscreenClick);
        }
        if ((l & 1025L) != 0L) {
            ViewBindings.setVisible(this.playButton, playButtonVisible);
            ViewBindings.setVisible(this.fullscreenButton, fullscreenButtonVisible);
        }
        if ((l & 1537L) != 0L) {
            TextViewBindingAdapter.setText(this.durationTime, durationText);
        }
        if ((l & 1041L) != 0L) {
            ViewBindings.setImageRes(this.forwardButton, forwardImageRes);
        }
        if ((l & 1057L) != 0L) {
            // Max, progress and secondary progress each have their own bit (0x20, 0x40, 0x80), so
            // a change to one property leaves the other two seek bar values untouched.
            this.seekBar.setMax(max);
        }
        if ((l & 1089L) != 0L) {
            SeekBarBindingAdapter.setProgress(this.seekBar, progress);
        }
        if ((l & 1153L) != 0L) {
            this.seekBar.setSecondaryProgress(secondaryProgress);
        }
        if ((l & 1281L) != 0L) {
            TextViewBindingAdapter.setText(this.errorText, errorMessage);
        }
        if ((l & 1033L) != 0L) {
            // The retry button image is loaded from the string returned by getText(); when this
            // mask hits with a null state, null is passed.
            ViewBindings.loadImage(this.retryButton, imageUrl);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 1024 alone; since every mask includes 1024, the next
            // pass rebuilds every view and reattaches the listeners.
            this.dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        // Only local field 0, the PlaybackState registered by setPlayerState(), is observed; index
        // is the property id the state reports.
        if (localFieldId != 0) {
            return false;
        }
        return updateDirtyFlag((PlaybackState) object, index);
    }

    // Marks the dirty bit that belongs to the changed property of the player state
    private boolean updateDirtyFlag(PlaybackState object, int index) {
        // Index 0 marks the whole object. Otherwise 35 sets 8 (retry image), 26 sets 0x10 (forward
        // icon), 31 sets 0x20 (seek max), 33 sets 0x40 (progress), 32 sets 0x80 (secondary
        // progress), 34 sets 0x100 (error text) and 17 sets 0x200 (duration text). Any other id
        // returns false and triggers no rebind.
        if (index == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        }
        if (index == 35) {
            synchronized (this) {
                dirtyFlags |= 8;
                return true;
            }
        }
        if (index == 26) {
            synchronized (this) {
                dirtyFlags |= 0x10;
                return true;
            }
        }
        if (index == 31) {
            synchronized (this) {
                dirtyFlags |= 0x20;
                return true;
            }
        }
        if (index == 33) {
            synchronized (this) {
                dirtyFlags |= 0x40;
                return true;
            }
        }
        if (index == 32) {
            synchronized (this) {
                dirtyFlags |= 0x80;
                return true;
            }
        }
        if (index == 34) {
            synchronized (this) {
                dirtyFlags |= 0x100;
                return true;
            }
        }
        if (index == 17) {
            synchronized (this) {
                dirtyFlags |= 0x200;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayer(PlayerCallbacks callbacks) {
        // Only bit 2 is set, and no branch of executeBindings() reads it; clicks pick up the new callbacks
        // directly.
        this.mPlayer = callbacks;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        // 18 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(18);
        super.requestRebind();
    }


    @Override
    public final void handleClick(int i, View view) {
        PlayerCallbacks playerCallbacks;
        // Ids match the constructor: 1 playerView calls onPlayerClick, 2 previousButton
        // onStartClick, 3 forwardButton onPlayPauseClick, 4 thumbnail onForwardClick, 5
        // rewindButton onRewindClick, 6 playButton onClosedCaptionClick, 7 fullscreenButton
        // onSpeedClick, 8 fullscreenToggle onFullscreenClick. mPlayer is read at click time, so a
        // null value drops the click; an unknown id does nothing.
        switch (i) {
            case 1:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onPlayerClick();
                    return;
                }
                return;
            case 2:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onStartClick();
                    return;
                }
                return;
            case 3:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onPlayPauseClick();
                    return;
                }
                return;
            case 4:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onForwardClick();
                    return;
                }
                return;
            case 5:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onRewindClick();
                    return;
                }
                return;
            case 6:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onClosedCaptionClick();
                    return;
                }
                return;
            case 7:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onSpeedClick();
                    return;
                }
                return;
            case 8:
                playerCallbacks = this.mPlayer;
                if ((playerCallbacks != null ? true : false)) {
                    playerCallbacks.onFullscreenClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void setShowControls(boolean z) {
        this.mShowControls = z;
        synchronized (this) {
            // Bit 4 feeds only the 1028 mask: controlsContainer visibility and the fullscreen
            // toggle icon.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setPlayerState(PlaybackState playbackState) {
        // Field id 0 is the only id onFieldChange() handles.
        updateRegistration(0, playbackState);
        this.mPlayerState = playbackState;
        synchronized (this) {
            // Bit 1 is in every state-driven mask, so a new state object refreshes all values read
            // from it, but not the controls container or the listeners.
            this.dirtyFlags |= 1;
        }
        // 36 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (18 == variableId) {
            setPlayer((PlayerCallbacks) variable);
        } else if (20 == variableId) {
            // safeUnbox turns a null Boolean into false, so a null value acts like hiding the
            // controls.
            setShowControls(safeUnbox((Boolean) variable));
        } else if (36 == variableId) {
            setPlayerState((PlaybackState) variable);
        } else {
            // Unknown ids report false so the caller knows this binding has no such variable.
            variableSet = false;
        }
        return variableSet;
    }
}
