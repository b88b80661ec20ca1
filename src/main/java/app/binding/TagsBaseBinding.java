/*
 * Declares the views of a program row, including tags, thumbnail, texts, live area and media icon,
 * plus the program variable. A subclass supplies the views through the constructor and implements
 * setItem.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.OnDemandProgram;
import jp.telreno.android.views.custom.TagsView;

public abstract class TagsBaseBinding extends ViewDataBinding {
  @NonNull
  public final View separator;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TagsView tagsView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final LinearLayout liveArea;

  @NonNull
  public final ImageView mediaTypeIcon;

  /**
   * Program last passed to setItem; it may be null, and the subclass reads it when writing the
   * views.
   */
  protected OnDemandProgram mItem;

  /**
   * Parameters come in a different order from the fields, and each is stored by name, so callers
   * must follow this parameter list rather than the field order.
   */
  protected TagsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TagsView tagsView, TextView titleText, ImageView thumbnail, View separator,
      TextView dateText, TextView durationText, LinearLayout liveArea, ImageView mediaTypeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tagsView = tagsView;
    this.titleText = titleText;
    this.thumbnail = thumbnail;
    this.separator = separator;
    this.dateText = dateText;
    this.durationText = durationText;
    this.liveArea = liveArea;
    this.mediaTypeIcon = mediaTypeIcon;
  }

  /**
   * The subclass both records the program here and schedules the views to update.
   */
  public abstract void setItem(@Nullable OnDemandProgram item);
}
