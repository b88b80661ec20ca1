package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.or.evnedor.nhkworld.tv.R;

/**
 * Base for view_list_no_content, exposing the empty-message text view.
 */
public abstract class NoContentBinding extends ViewDataBinding {
  public final TextView emptyMessage;

  protected NoContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
  }

  public static NoContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NoContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the view was bound to a different binding class.
    return (NoContentBinding) ViewDataBinding.bind(component, view, R.layout.view_list_no_content);
  }
}
