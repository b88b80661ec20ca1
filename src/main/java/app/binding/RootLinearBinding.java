/*
 * Holds a view cast to LinearLayout. bind rejects null with an exception naming rootView, and a
 * view of another type fails at the cast.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class RootLinearBinding {
  @NonNull
  private final LinearLayout rootView;

  private RootLinearBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static RootLinearBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new RootLinearBinding((LinearLayout) rootView);
  }
}
