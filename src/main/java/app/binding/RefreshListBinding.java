/*
 * Exposes a refreshable list layout's recycler view, loading spinner and swipe-refresh container,
 * and leaves it to a subclass how the category adapter and list state are applied.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OnDemandCategoryAdapter;
import app.model.CategoryListState;

public abstract class RefreshListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Adapter from setAdapter. It may be null.
   */
  protected OnDemandCategoryAdapter mItem;

  /**
   * List state from setState. It may be null.
   */
  protected CategoryListState mViewModel;

  /**
   * The progressBar and refreshLayout arguments are stored as loadingView and swipeRefreshLayout,
   * so a subclass must pass views in this parameter order.
   */
  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ProgressBar progressBar, SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.loadingView = progressBar;
    this.swipeRefreshLayout = refreshLayout;
  }

  /**
   * The subclass decides how an adapter, or null, reaches the views.
   */
  public abstract void setAdapter(@Nullable OnDemandCategoryAdapter item);

  /**
   * The subclass decides how a list state, or null, reaches the views.
   */
  public abstract void setState(@Nullable CategoryListState viewModel);
}
