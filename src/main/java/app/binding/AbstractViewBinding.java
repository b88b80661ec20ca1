/*
 * Abstract base that passes the binding component, root view and local field count unchanged to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractViewBinding extends ViewDataBinding {
  protected AbstractViewBinding(Object bindingComponent, View root,
      int localFieldCount) {
      super(bindingComponent, root, localFieldCount);
  }

}
