/*
 * Abstract data binding base for an audio control bar with previous and next buttons, a title, a
 * seek bar and two time labels. PlayerControlsBinding4 implements the two setters, storing the
 * view model and listener in the protected fields and scheduling a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.detail.AudioControllerListener;
import app.model.AudioControllerViewModel;

public abstract class BasePlayerControlsBinding extends ViewDataBinding {
    protected AudioControllerViewModel mPlayerState;
    /**
     * Not used when views are rebound; PlayerControlsBinding4 reads it only at the moment a button
     * is clicked.
     */
    protected AudioControllerListener mPlayerHandler;
    public final ImageView previousButton;
    public final TextView title;
    public final ImageView nextButton;
    public final SeekBar seekBar;
    public final TextView currentTime;
    public final TextView duration;

    public abstract void setPlayerState(AudioControllerViewModel audioControllerViewModel);

    public abstract void setPlayerHandler(AudioControllerListener audioControllerListener);

    protected BasePlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView previousButton, TextView title, ImageView nextButton, SeekBar seekBar, TextView currentTime, TextView duration) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previousButton = previousButton;
        this.title = title;
        this.nextButton = nextButton;
        this.seekBar = seekBar;
        this.currentTime = currentTime;
        this.duration = duration;
    }
}
