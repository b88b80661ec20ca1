/*
 * Holds final references to an app bar, a list and a toolbar inside a bound layout; a subclass
 * locates those three views and passes them to this constructor along with the root and its local
 * field count.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarListBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final RecyclerView listView;

  public final Toolbar toolbar;

  protected AppBarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView listView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.listView = listView;
    this.toolbar = toolbar;
  }
}
