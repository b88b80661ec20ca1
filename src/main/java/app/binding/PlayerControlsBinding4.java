/*
 * Binds an AudioControllerViewModel and an AudioControllerListener to the player control bar.
 * Observed changes on the view model arrive through onFieldChange, which turns each known field id
 * into one dirty bit, and the setters and invalidateAll set further bits. executeBindings later
 * reads and clears the whole set under the object lock, then pushes only the values whose masks
 * match. Button clicks go through two CallbackListener instances into handleClick, which reads the
 * current listener and state at click time rather than any value cached by a rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding2.ViewBindings;
import app.detail.AudioControllerListener;
import app.model.AudioControllerViewModel;

public class PlayerControlsBinding4 extends BasePlayerControlsBinding implements CallbackListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit layout: 1 is the whole state object, 2 the listener, 4 to 256 single state properties
     * and 512 a full rebind. Every read and write takes the object lock, so a bit set while
     * executeBindings runs is not lost between its read and its reset.
     */
    private long dirtyFlags;
    /**
     * A constraint-layout Group, so its visibility applies to every view it references;
     * executeBindings hides it while the state reports loading.
     */
    private final Group group;
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener previousClickListener;
    private final View.OnClickListener nextClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public PlayerControlsBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ConstraintLayout and slot 4 the Group; the other six slots go to the
        // superclass in its constructor order, and one local field is reserved for observing the
        // player state.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (TextView) bindings[7], (ImageView) bindings[3], (SeekBar) bindings[5], (TextView) bindings[6], (TextView) bindings[1]);
        this.dirtyFlags = -1;
        this.previousButton.setTag(null);
        this.title.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.group = (Group) bindings[4];
        this.group.setTag(null);
        this.nextButton.setTag(null);
        this.seekBar.setTag(null);
        this.currentTime.setTag(null);
        this.duration.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 must match the cases in handleClick. Both listeners exist before invalidateAll runs,
        // so the first executeBindings pass can attach them.
        this.previousClickListener = new CallbackListener(this, 1);
        this.nextClickListener = new CallbackListener(this, 2);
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
            // Bit 512 appears in every mask executeBindings checks, so the first pass binds all views and
            // attaches both click listeners.
            this.dirtyFlags = 512;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangePlayerState((AudioControllerViewModel) object, fieldId);
    }

    /**
     * Maps each observed field id to one dirty bit. For example, id 28 sets bit 4, which
     * executeBindings checks under mask 517 (512 + 4 + 1) to refresh the next-button icon. Id 0,
     * the whole-object notification, sets bit 1, which is present in every view mask. An unknown
     * id returns false, so the base class schedules no rebind.
     */
    private boolean onChangePlayerState(AudioControllerViewModel player, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 24) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 17) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        // Values default to 0 or null, so a missing state object clears the views instead of
        // leaving old values in place.
        int playerStateIsLoadingViewGONE = 0;
        int playerStateMaxProgress = 0;
        int playerStateProgress = 0;
        int playerStateSecondaryProgress = 0;
        String playerStateDuration = null;
        String playerStateTitle = null;
        String playerStateCurrentTime = null;
        long j;
        // Taking and resetting the flags in one locked step means that changes reported during the
        // view updates below set fresh bits and cause another pass, rather than being erased.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudioControllerViewModel player = this.mPlayerState;
        int playerStateNextIconRes = 0;

        // Mask 1021 is every bit except 2, so a listener change alone skips all getter calls.
        if ((1021 & j) != 0) {
            if ((577 & j) != 0) {
                if (player != null) {
                    playerStateSecondaryProgress = player.getSecondaryProgress();
                }
            }
            if ((641 & j) != 0) {
                if (player != null) {
                    playerStateCurrentTime = player.getCurrentTime();
                }
            }
            // Example: a change to field id 24 sets bit 8, and 521 is 512 + 8 + 1, so in that pass
            // only the loading check and the group visibility run.
            if ((521 & j) != 0) {
                boolean z;
                if (player != null) {
                    z = player.isLoading();
                } else {
                    z = false;
                }
                if ((521 & j) != 0) {
                    if (z) {
                        j |= 2048;
                    } else {
                        j |= 1024;
                    }
                }
                // While loading, the group becomes GONE (8); otherwise it is VISIBLE (0).
                if (z) {
                    playerStateIsLoadingViewGONE = 8;
                } else {
                    playerStateIsLoadingViewGONE = 0;
                }
            }
            if ((529 & j) != 0) {
                if (player != null) {
                    playerStateMaxProgress = player.getMaxProgress();
                }
            }
            if ((517 & j) != 0) {
                if (player != null) {
                    playerStateNextIconRes = player.getNextIconRes();
                }
            }
            // Mask 513 holds only bit 1 and bit 512, so the duration text is refreshed only when
            // the whole state object is replaced or reported changed, or on a full rebind; no
            // field id maps to a bit of its own for it.
            if ((513 & j) != 0) {
                if (player != null) {
                    playerStateDuration = player.getDurationText();
                }
            }
            if ((769 & j) != 0) {
                if (player != null) {
                    playerStateTitle = player.getTitle();
                }
            }
            if ((545 & j) != 0) {
                if (player != null) {
                    playerStateProgress = player.getProgress();
                }
            }
        }
        // Listeners are attached only on a full rebind, which the constructor triggers after
        // creating them. A later handler change needs no reattachment, because handleClick reads
        // mPlayerHandler when the click happens.
        if ((j & 512) != 0) {
            this.previousButton.setOnClickListener(this.previousClickListener);
            this.nextButton.setOnClickListener(this.nextClickListener);
        }
        if ((769 & j) != 0) {
            TextViewBindingAdapter.setText(this.title, playerStateTitle);
        }
        if ((521 & j) != 0) {
            this.group.setVisibility(playerStateIsLoadingViewGONE);
        }
        if ((517 & j) != 0) {
            ViewBindings.setImageRes(this.nextButton, playerStateNextIconRes);
        }
        if ((529 & j) != 0) {
            this.seekBar.setMax(playerStateMaxProgress);
        }
        // When max and progress both change in one pass, setMax runs first, so the new progress is
        // compared against the new max rather than clamped to the old one.
        if ((545 & j) != 0) {
            SeekBarBindingAdapter.setProgress(this.seekBar, playerStateProgress);
        }
        if ((577 & j) != 0) {
            this.seekBar.setSecondaryProgress(playerStateSecondaryProgress);
        }
        if ((641 & j) != 0) {
            TextViewBindingAdapter.setText(this.currentTime, playerStateCurrentTime);
        }
        if ((513 & j) != 0) {
            TextViewBindingAdapter.setText(this.duration, playerStateDuration);
        }
    }

    @Override
    public void setPlayerState(AudioControllerViewModel playerState) {
        // Registering slot 0 moves observation from the previous state object to this one, so
        // field changes on the old object stop reaching onFieldChange. A null state stops
        // observation, and the next pass resets every bound view to its default.
        updateRegistration(0, playerState);
        this.mPlayerState = playerState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setPlayerHandler(AudioControllerListener playerHandler) {
        // Bit 2 appears in no view mask, so the pass this schedules changes no views; the new
        // handler takes effect on the next click.
        this.mPlayerHandler = playerHandler;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    // Source 1 is the previous button, source 2 the next button.
    @Override
    public final void handleClick(int sourceId, View callbackArg0) {
        boolean audioControllerViewModelIsError = false;
        switch (sourceId) {
            case 1:
                AudioControllerListener audioControllerListener = this.mPlayerHandler;
                boolean audioControllerListenerNotNullJavaLangObjectNull = audioControllerListener != null;
                if (audioControllerListenerNotNullJavaLangObjectNull) {
                    audioControllerListener.onPlayClicked();
                    return;
                }
                return;
            case 2:
                audioControllerListener = this.mPlayerHandler;
                AudioControllerViewModel audioControllerViewModel2 = this.mPlayerState;
                boolean EVENTPlayerHandlerEVENTPlayerStateNotNullJavaLangObjectNull;
                if (audioControllerListener != null) {
                    EVENTPlayerHandlerEVENTPlayerStateNotNullJavaLangObjectNull = true;
                } else {
                    EVENTPlayerHandlerEVENTPlayerStateNotNullJavaLangObjectNull = false;
                }
                if (audioControllerViewModel2 != null) {
                    audioControllerViewModelIsError = true;
                }
                // Both must be non-null; the playback state handed to the listener is read from
                // the current view model at click time.
                if (EVENTPlayerHandlerEVENTPlayerStateNotNullJavaLangObjectNull && audioControllerViewModelIsError) {
                    audioControllerListener.onPlaybackStateChanged(audioControllerViewModel2.getPlaybackState());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes by variable id: 36 goes to setPlayerState and 18 to setPlayerHandler, the same
        // ids those setters announce through notifyPropertyChanged. Any other id returns false,
        // telling the caller the variable does not belong to this layout.
        boolean variableSet = true;
        if (36 == variableId) {
            setPlayerState((AudioControllerViewModel) variable);
        } else if (18 == variableId) {
            setPlayerHandler((AudioControllerListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
