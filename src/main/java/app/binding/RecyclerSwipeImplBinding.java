/*
 * Binds a list adapter and a ViewFlags refresh state into a layout with a SwipeRefreshLayout, a
 * RecyclerView and a ProgressBar. Setters and property callbacks only set bits in dirtyFlags and
 * request a rebind. executeBindings snapshots the bits and updates just the views whose inputs
 * changed. The refresh state is observed, so changes to its properties also reach this binding
 * through onFieldChange.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ListViewModel;
import app.binding2.ViewBindings;
import app.model.ViewFlags;

public class RecyclerSwipeImplBinding extends RefreshListBinding2  {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final FrameLayout rootLayout;

  private long dirtyFlags = -1L;

  public RecyclerSwipeImplBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RecyclerSwipeImplBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 reserves slot 0 for observing the refresh state. Array slots 2, 3
    // and 1 give the list, progress bar and refresh layout.
    super(bindingComponent, root, 1, (androidx.recyclerview.widget.RecyclerView) bindings[2], (android.widget.ProgressBar) bindings[3], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]);
    this.recyclerView.setTag(null);
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.progressBar.setTag(null);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
      synchronized (this) {
          if (dirtyFlags != 0) {
              return true;
          }
      }
      return false;
  }

  @Override
  public void invalidateAll() {
      synchronized (this) {
          // Bit layout: 0x1 means the refresh state was replaced or fully changed, 0x2 means the
          // adapter changed, 0x4 and 0x8 mean single refresh-state properties changed, and 0x10
          // means everything. Setting only 0x10 still passes every mask in executeBindings.
          dirtyFlags = 0x10L;
      }
      requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((app.model.ViewFlags) object, fieldId);
    }
    return false;
  }

  @Override
  public void setListViewModel(@Nullable ListViewModel ListViewModel) {
    this.listViewModel = ListViewModel;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setRefreshState(@Nullable ViewFlags RefreshState) {
    // Registering at local field 0 moves the property listener from any previous state object to
    // this one, so later changes arrive in onFieldChange with localFieldId 0.
    updateRegistration(0, RefreshState);
    this.refreshState = RefreshState;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }
  private boolean onChangeViewModel(ViewFlags ViewModel, int fieldId) {
    // Field id 0 signals that all properties changed, so it sets the same bit as replacing the
    // object.
    if (fieldId == 0) {
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 30) {
      synchronized (this) {
        dirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 25) {
      synchronized (this) {
        dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    boolean isEnabled = false;
    ListViewModel listViewModel = this.listViewModel;
    ViewFlags refreshState = this.refreshState;
    boolean isExpanded = false;

    // 0x1d is 0x1 | 0x4 | 0x8 | 0x10, the set of bits after which some refresh-state value must be
    // re-read.
    if ((dirtyFlags & 0x1dL) != 0) {



        // Example: a change with field id 25 sets 0x8. Since 0x8 & 0x19 is nonzero, isExpanded is
        // re-read and passed to the progress bar call. Since 0x8 & 0x15 is 0, the refreshing call
        // is skipped.
        if (((dirtyFlags & 0x19L) != 0)) {
            // A null state leaves the value false for the call below.
            if (refreshState != null) {
                // read refreshState.expanded
                isExpanded = refreshState.isExpanded();
            }
        }

        if (((dirtyFlags & 0x15L) != 0)) {
            if (refreshState != null) {
                // read refreshState.enabled
                isEnabled = refreshState.isEnabled();
            }
        }
    }
    // 0x12 covers a new adapter or a full rebind, so property changes of the state never replace
    // the adapter.
    if ((dirtyFlags & 0x12L) != 0) {

        this.recyclerView.setAdapter(listViewModel);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        ViewBindings.setVisible(this.progressBar, isExpanded);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        ViewBindings.setRefreshing(this.swipeRefreshLayout, isEnabled);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (10 == variableId) {
      setListViewModel((ListViewModel) variable);
    } else if (36 == variableId) {
      setRefreshState((ViewFlags) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }
}
