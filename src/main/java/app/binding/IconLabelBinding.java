/*
 * Binds an icon-and-label layout whose root view must itself be a ConstraintLayout. It looks up
 * the icon and the label below that root. If either is absent, bind throws, and the message names
 * the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.or.evnedor.nhkworld.tv.R;

public final class IconLabelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView labelView;

  private IconLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.labelView = labelView;
  }

  @NonNull
  public static IconLabelBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this block, so only a full set of views
    // reaches the return.
    missingId: {
      ImageView iconView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.icon_view);
      if (iconView == null) {
        id = R.id.icon_view;
        break missingId;
      }

      // The container is the root itself, so it is cast rather than looked up; a root of another
      // type throws ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      TextView labelView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.label);
      if (labelView == null) {
        id = R.id.label;
        break missingId;
      }

      return new IconLabelBinding((ConstraintLayout) rootView, iconView, containerLayout,
          labelView);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
