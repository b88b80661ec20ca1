/*
 * Base binding for the information row layout, exposing a divider, two text views and the
 * InformationItem variable, which the subclass's setInformation stores and binds. The static bind
 * methods attach a binding to a view of that layout that has already been inflated.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.InformationItem;
import jp.or.evnedor.nhkworld.tv.R;

public abstract class InformationItemBinding extends ViewDataBinding {
  public final View divider;

  public final TextView title;

  public final TextView description;

  protected InformationItem mInformation;

  protected InformationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView title, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.title = title;
    this.description = description;
  }

  public abstract void setInformation(@Nullable InformationItem information);

  public static InformationItemBinding bind(@NonNull View view) {
    // Uses the default binding component held by DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InformationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by this layout's id and casts the result to this type.
    return (InformationItemBinding) ViewDataBinding.bind(component, view, R.layout.view_information_item);
  }
}
