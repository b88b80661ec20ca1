/*
 * Holds typed references to every view of a card detail layout, plus two bindable variables, for a
 * concrete subclass that fills them in and applies them. The subclass hands each view to the
 * protected constructor. The constructor only stores each view in a final public field, so callers
 * can reach any view without a lookup. The two abstract setters leave it to the subclass how mItem
 * and mViewModel are stored and pushed to the views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.detail.FragmentCallbacks;
import app.model.TextItem;

/**
 * Abstract because this class only declares the views and variables; writing values into the views
 * is left to the subclass.
 */
public abstract class CardDetailBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout thumbnailContainer;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ConstraintLayout badgeLayout;

  @NonNull
  public final ImageView actionIcon1;

  @NonNull
  public final ImageView actionIcon2;

  @NonNull
  public final TextView actionText1;

  @NonNull
  public final TextView actionText2;

  @NonNull
  public final ConstraintLayout actionLayout1;

  @NonNull
  public final ImageView actionIcon3;

  @NonNull
  public final TextView actionText3;

  @NonNull
  public final TextView actionText4;

  @NonNull
  public final TextView actionText5;

  @NonNull
  public final ConstraintLayout actionLayout2;

  @NonNull
  public final ImageView actionIcon4;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final FrameLayout loadingFrame;

  /**
   * Callback object recorded through setItem; the setter accepts null, so any code reading this
   * field must allow for a missing item.
   */
  protected FragmentCallbacks mItem;

  /**
   * Text model recorded through setViewModel; it may also be null, since that setter accepts null
   * too.
   */
  protected TextItem mViewModel;

  /**
   * Each view argument is stored unchanged into the field of the same name, so a subclass must
   * pass views in exactly this parameter order. _localFieldCount tells ViewDataBinding how many
   * observable slots the subclass will register.
   */
  protected CardDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView subtitleText, ImageView thumbnail, TextView dateText,
      TextView durationText, ConstraintLayout thumbnailContainer, ImageView playIcon,
      TextView badgeText, ConstraintLayout badgeLayout, ImageView actionIcon1,
      ImageView actionIcon2, TextView actionText1, TextView actionText2,
      ConstraintLayout actionLayout1, ImageView actionIcon3, TextView actionText3,
      TextView actionText4, TextView actionText5, ConstraintLayout actionLayout2,
      ImageView actionIcon4, View divider, TextView summaryText, TextView descriptionText,
      TextView shareText, FrameLayout contentFrame, TextView errorText, FrameLayout loadingFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.thumbnail = thumbnail;
    this.dateText = dateText;
    this.durationText = durationText;
    this.thumbnailContainer = thumbnailContainer;
    this.playIcon = playIcon;
    this.badgeText = badgeText;
    this.badgeLayout = badgeLayout;
    this.actionIcon1 = actionIcon1;
    this.actionIcon2 = actionIcon2;
    this.actionText1 = actionText1;
    this.actionText2 = actionText2;
    this.actionLayout1 = actionLayout1;
    this.actionIcon3 = actionIcon3;
    this.actionText3 = actionText3;
    this.actionText4 = actionText4;
    this.actionText5 = actionText5;
    this.actionLayout2 = actionLayout2;
    this.actionIcon4 = actionIcon4;
    this.divider = divider;
    this.summaryText = summaryText;
    this.descriptionText = descriptionText;
    this.shareText = shareText;
    this.contentFrame = contentFrame;
    this.errorText = errorText;
    this.loadingFrame = loadingFrame;
  }

  /**
   * The subclass decides how a new item, including null, is stored and reflected in the views.
   */
  public abstract void setItem(@Nullable FragmentCallbacks item);

  /**
   * The subclass decides how a new view model, including null, is stored and reflected in the
   * views.
   */
  public abstract void setViewModel(@Nullable TextItem viewModel);
}
