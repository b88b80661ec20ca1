/*
 * Base binding for a player screen. It holds eighteen final view references, from the transport
 * buttons and seek bar to the player view, ad container and error views. It also keeps three
 * variables: whether controls show, the PlaybackState and the PlayerCallbacks target. Subclasses
 * implement the three setters, and only showControls has a public getter here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.model.PlaybackState;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import jp.telreno.android.player.PlayerCallbacks;

public abstract class PlayerControlsBinding2 extends ViewDataBinding {
  public final FrameLayout controlsContainer;

  public final TextView elapsedTime;

  public final ImageView playButton;

  public final TextView durationTime;

  /**
   * A ConstraintLayout Group changes the visibility of every view it references at once, so hiding
   * it hides all of them.
   */
  public final Group seekGroup;

  public final ImageView rewindButton;

  public final ImageView forwardButton;

  public final ImageView previousButton;

  public final ImageView fullscreenButton;

  public final FrameLayout adContainer;

  public final StyledPlayerView playerView;

  public final ImageView thumbnail;

  /**
   * A separate public reference from getRoot(), which returns the binding's outermost view; the
   * two need not be the same view.
   */
  public final ConstraintLayout root;

  public final ImageView fullscreenToggle;

  public final SeekBar seekBar;

  /**
   * Also a Group, so its visibility applies to every view it references.
   */
  public final Group errorGroup;

  public final TextView errorText;

  public final ImageView retryButton;

  /**
   * Stays false until setShowControls is called, so getShowControls returns false before then.
   */
  protected boolean mShowControls;

  protected PlaybackState mPlayerState;

  protected PlayerCallbacks mPlayer;

  protected PlayerControlsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout controlsContainer, TextView elapsedTime, ImageView playButton,
      TextView durationTime, Group seekGroup, ImageView rewindButton, ImageView forwardButton,
      ImageView previousButton, ImageView fullscreenButton, FrameLayout adContainer,
      StyledPlayerView playerView, ImageView thumbnail, ConstraintLayout root, ImageView fullscreenToggle,
      SeekBar seekBar, Group errorGroup, TextView errorText, ImageView retryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controlsContainer = controlsContainer;
    this.elapsedTime = elapsedTime;
    this.playButton = playButton;
    this.durationTime = durationTime;
    this.seekGroup = seekGroup;
    this.rewindButton = rewindButton;
    this.forwardButton = forwardButton;
    this.previousButton = previousButton;
    this.fullscreenButton = fullscreenButton;
    this.adContainer = adContainer;
    this.playerView = playerView;
    this.thumbnail = thumbnail;
    this.root = root;
    this.fullscreenToggle = fullscreenToggle;
    this.seekBar = seekBar;
    this.errorGroup = errorGroup;
    this.errorText = errorText;
    this.retryButton = retryButton;
  }

  public abstract void setShowControls(boolean showControls);

  public boolean getShowControls() {
    return mShowControls;
  }

  public abstract void setPlayerState(@Nullable PlaybackState playerState);

  public abstract void setPlayer(@Nullable PlayerCallbacks player);
}
