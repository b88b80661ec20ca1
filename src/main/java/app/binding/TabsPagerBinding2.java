/*
 * Base binding for a screen with a tab strip, a ViewPager2, a secondary container and an audio and
 * a video button inside a MaterialButtonToggleGroup. It also holds a ToggleState variable, which
 * subclasses store through setViewModel and getViewModel returns.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.model.ToggleState;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsPagerBinding2 extends ViewDataBinding {
  public final Button audioButton;

  public final Button videoButton;

  public final FrameLayout secondaryDetailContainer;

  public final ViewPager2 pager;

  public final TabLayout tabs;

  /**
   * A Material container that coordinates the checked state of the buttons inside it.
   */
  public final MaterialButtonToggleGroup toggleButton;

  protected ToggleState mViewModel;

  protected TabsPagerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Button audioButton, Button videoButton, FrameLayout secondaryDetailContainer, ViewPager2 pager,
      TabLayout tabs, MaterialButtonToggleGroup toggleButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioButton = audioButton;
    this.videoButton = videoButton;
    this.secondaryDetailContainer = secondaryDetailContainer;
    this.pager = pager;
    this.tabs = tabs;
    this.toggleButton = toggleButton;
  }

  public abstract void setViewModel(@Nullable ToggleState viewModel);

  /**
   * Returns whatever was last stored by setViewModel, or null before any call.
   */
  @Nullable
  public ToggleState getViewModel() {
    return mViewModel;
  }
}
