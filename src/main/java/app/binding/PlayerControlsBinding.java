/*
 * Abstract base for player-control layouts. It holds the status text, the play and cast buttons,
 * the player container and the cast icon, plus the handler and video that subclass setters store.
 * CastPlayerBinding supplies the views and implements both setters; it reads mHandler at click
 * time and mVideo when loading the cast icon.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.VideoModel;
import jp.telreno.android.player.PlaybackControls;

public abstract class PlayerControlsBinding extends ViewDataBinding
{
    public final TextView castStatusText;
    public final ImageView playButton;
    public final ImageView castButton;
    public final FrameLayout playerContainer;
    public final ImageView castIcon;
    protected PlaybackControls mHandler;
    protected VideoModel mVideo;

    protected PlayerControlsBinding(final Object o, final View view, final int n, final TextView castStatusText, final ImageView playButton, final ImageView castButton, final FrameLayout playerContainer, final ImageView castIcon) {
        super(o, view, n);
        this.castStatusText = castStatusText;
        this.playButton = playButton;
        this.castButton = castButton;
        this.playerContainer = playerContainer;
        this.castIcon = castIcon;
    }

    public abstract void setHandler(@Nullable final PlaybackControls p0);

    public abstract void setVideo(@Nullable final VideoModel p0);
}
