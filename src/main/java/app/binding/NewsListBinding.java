/*
 * Binds a pull-to-refresh list screen to a CategoryListState and an OnDemandCategoryAdapter.
 * setState observes the state object, so its property changes arrive as dirty bits through
 * onFieldChange and onChangeNewsList; setAdapter sets its own bit. executeBindings takes the bits
 * under the lock, reads only the state values they call for, and updates the recycler's adapter
 * and contents, the loading view's visibility and the swipe layout's refreshing state. The bits
 * are 0x1 for a new state, 0x2 for the adapter, 0x4, 0x8 and 0x10 for properties 30, 23 and 25,
 * and 0x20 for a full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.adapter.OnDemandCategoryAdapter;
import app.binding2.ViewBindings;
import app.model.CategoryItem;
import app.model.CategoryListState;

public class NewsListBinding extends RefreshListBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mRoot;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // There is no id map, so the swipe layout, recycler and progress bar are all located
        // through the tags that the constructor then clears.
        sViewsWithIds = null;
    }

    public NewsListBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, NewsListBinding.sIncludes, NewsListBinding.sViewsWithIds));
    }

    private NewsListBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // One observed field, slot 0, holds the state. Array slots 1 to 3 are the swipe layout,
        // the recycler and the progress bar.
        super(bindingComponent, root, 1, (RecyclerView)array[2], (ProgressBar)array[3], (SwipeRefreshLayout)array[1]);
        this.mDirtyFlags = -1L;
        this.recyclerView.setTag(null);
        this.mRoot = (FrameLayout)array[0];
        this.mRoot.setTag(null);
        this.loadingView.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    // marks the bindings that depend on the changed view model property as dirty
    private boolean onChangeNewsList(final CategoryListState categoryListState, final int n) {
        // Example: a change to property 25 sets 0x10. In executeBindings that bit matches only
        // mask 0x31, so the loading view updates while the list and the refresh indicator are left
        // alone. Unknown property ids return false and cause no rebind.
        if (n == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (n == 30) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (n == 23) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (n == 25) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final CategoryListState viewModel = this.mViewModel;
        final OnDemandCategoryAdapter item = this.mItem;
        List<CategoryItem> categories = null;
        boolean isEmpty = false;
        int visibility = 0;
        // 0x3D is every bit except the adapter bit 0x2, so an adapter-only change skips reading
        // the state.
        if ((0x3DL & mDirtyFlags) != 0x0L) {
            // 0x29 covers 0x1, 0x8 and 0x20: a new state, a change to property 23 or a full rebind
            // refreshes the category list.
            if ((mDirtyFlags & 0x29L) != 0x0L) {
                if (viewModel != null) {
                    categories = viewModel.getCategories();
                }
            }
            // 0x25 covers 0x1, 0x4 and 0x20, the cases in which property 30 may have changed.
            if ((mDirtyFlags & 0x25L) != 0x0L) {
                if (viewModel != null) {
                    isEmpty = viewModel.isEmpty();
                }
            }
            // 0x31 covers 0x1, 0x10 and 0x20, the cases for the loading flag.
            final long n2 = 0x31L & mDirtyFlags;
            if (n2 != 0x0L) {
                boolean loading = false;
                if (viewModel != null) {
                    loading = viewModel.isLoading();
                }
                if (n2 != 0x0L) {
                    if (loading) {
                        mDirtyFlags |= 0x80L;
                    }
                    else {
                        mDirtyFlags |= 0x40L;
                    }
                }
                // Visibility 0 is VISIBLE while loading and 8 is GONE otherwise. A null state
                // counts as not loading, so the loading view hides.
                if (!loading) {
                    visibility = 8;
                }
            }
        }
        // Mask 0x22 sets the adapter again after setAdapter or a full rebind.
        if ((mDirtyFlags & 0x22L) != 0x0L) {
            this.recyclerView.setAdapter(item);
        }
        if ((mDirtyFlags & 0x29L) != 0x0L) {
            OnDemandCategoryAdapter.bindCategories(this.recyclerView, categories);
        }
        if ((mDirtyFlags & 0x31L) != 0x0L) {
            this.loadingView.setVisibility(visibility);
        }
        if ((mDirtyFlags & 0x25L) != 0x0L) {
            // The refreshing state follows isEmpty, not isLoading; with a null state it is false.
            ViewBindings.setRefreshing(this.swipeRefreshLayout, isEmpty);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is bit 0x20, which every mask in executeBindings includes, so the first pass
            // updates all four views.
            this.mDirtyFlags = 32L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only slot 0 is observed, so any other slot returns false.
        return n == 0 && this.onChangeNewsList((CategoryListState)o, n2);
    }

    @Override
    public void setAdapter(@Nullable final OnDemandCategoryAdapter item) {
        this.mItem = item;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable final CategoryListState categoryListState) {
        // Points slot 0 at the new state and drops the old state's listener, so later property
        // changes call onFieldChange.
        this.updateRegistration(0, categoryListState);
        this.mViewModel = categoryListState;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 10 goes to the adapter and id 2 to the state, matching the setters'
        // notifyPropertyChanged ids; any other id returns false.
        boolean variableSet = true;
        if (10 == variableId) {
            setAdapter((OnDemandCategoryAdapter) variable);
        } else if (2 == variableId) {
            setState((CategoryListState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
