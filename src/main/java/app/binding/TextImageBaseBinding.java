/*
 * Declares a text view, an image view and an on-demand program variable for a subclass that binds
 * the program to them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.OnDemandProgram;

public abstract class TextImageBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Set by the subclass's setItem; null is allowed.
   */
  protected OnDemandProgram mItem;

  /**
   * Stores contentText and then iconImage exactly as passed.
   */
  protected TextImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.iconImage = iconImage;
  }

  public abstract void setItem(@Nullable OnDemandProgram item);
}
