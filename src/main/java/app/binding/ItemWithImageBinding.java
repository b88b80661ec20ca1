/*
 * Base binding for a row with a title, a delete icon and a description, keeping the AlarmItem
 * variable in mItem. A subclass stores the item through setItem and copies its text into the two
 * text views when it rebinds.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.AlarmItem;

public abstract class ItemWithImageBinding extends ViewDataBinding {
  public final TextView title;

  public final ImageView deleteIcon;

  public final TextView description;

  protected AlarmItem mItem;

  protected ItemWithImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView deleteIcon, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.deleteIcon = deleteIcon;
    this.description = description;
  }

  public abstract void setItem(@Nullable AlarmItem item);
}
