/*
 * Abstract base for a list screen with pull-to-refresh. It keeps public references to a
 * RecyclerView, a ProgressBar and a SwipeRefreshLayout, which a subclass passes to the
 * constructor. It also declares setters for a ViewFlags state and a ListViewModel, which
 * subclasses must implement.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ListViewModel;
import app.model.ViewFlags;

public abstract class RefreshListBinding2 extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Set through setRefreshState in subclasses; it can be null, since the setter accepts null.
   */
  protected ViewFlags refreshState;

  /**
   * Set through setListViewModel in subclasses, and may be null like refreshState.
   */
  protected ListViewModel listViewModel;

  protected RefreshListBinding2(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ProgressBar progressBar, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setRefreshState(@Nullable ViewFlags refreshState);

  public abstract void setListViewModel(@Nullable ListViewModel listViewModel);
}
