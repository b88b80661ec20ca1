/*
 * Binds a list screen: a RecyclerView fed by an OnDemandProgramsAdapter, a progress bar and a
 * SwipeRefreshLayout, all driven by an observable OnDemandProgramListState. setViewModel registers
 * the state as local field 0, so its property changes arrive in onFieldChange and each sets one
 * dirty bit; setAdapter and invalidateAll set their own bits. executeBindings then masks the flags
 * so that each view is touched only when a property it reads has changed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OnDemandProgramsAdapter;
import app.model.OnDemandProgram;
import app.model.OnDemandProgramListState;
import app.binding2.ViewBindings;

import java.util.List;

public class ListFragmentBinding extends ListFragmentBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    /**
     * Bits: 0x1 whole view model, 0x2 adapter, 0x4 property 30, 0x8 property 23, 0x10 property 25,
     * 0x20 full invalidation.
     */
    private long dirtyFlags = -1L;
    private final FrameLayout rootLayout;

    public ListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    private ListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (ProgressBar) bindings[3], (SwipeRefreshLayout) bindings[1]);
        this.recyclerView.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Property 0 means the whole object changed and marks 0x1, which every view-model mask
     * includes. An unknown property id returns false, so no rebind is scheduled.
     */
    private boolean onChangeViewModel(OnDemandProgramListState viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 30) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 23) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((OnDemandProgramListState) object, fieldId);
        }
        return false;
    }

    @Override
    public void setAdapter(OnDemandProgramsAdapter adapter) {
        this.adapter = adapter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setViewModel(OnDemandProgramListState viewModel) {
        // Registering before storing lets a later swap unregister the old state and observe the
        // new one under local field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        boolean viewModelIsLoading = false;
        boolean viewModelIsLoadingViewVISIBLEViewGONE = false;
        boolean viewModelIsEmpty = false;
        OnDemandProgramListState viewModel0;
        OnDemandProgramsAdapter vmAdapter;
        List<OnDemandProgram> vmPrograms = null;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        viewModel0 = this.viewModel;
        vmAdapter = this.adapter;

        // 0x3D is every bit except the adapter bit, so the view-model getters are skipped when
        // only the adapter changed.
        long vmDirty = flags & 0x3D;
        if (vmDirty != 0) {
            // 0x31 gates isLoading and covers a view-model swap, property 25 or invalidation. For
            // example, a change to property 25 sets only 0x10, so only the progress bar is
            // updated.
            long viewModelIsLoadingViewVISIBLEViewGONEDirty = flags & 0x31;
            if (viewModelIsLoadingViewVISIBLEViewGONEDirty != 0) {
                if (viewModel0 != null) {
                    viewModelIsLoading = viewModel0.isLoading();
                }
                if (viewModelIsLoadingViewVISIBLEViewGONEDirty != 0) {
                    if (viewModelIsLoading) {
                        flags |= 0x80L;
                    } else {
                        flags |= 0x40L;
                    }
                }
                viewModelIsLoadingViewVISIBLEViewGONE = viewModelIsLoading;
            }

            // 0x25 gates isEmpty (property 30) and 0x29 gates getPrograms (property 23); each is
            // also set by a view-model swap or a full invalidation.
            long viewModelIsEmptyDirty = flags & 0x25;
            if (viewModelIsEmptyDirty != 0) {
                if (viewModel0 != null) {
                    viewModelIsEmpty = viewModel0.isEmpty();
                }
            }
            long viewModelProgramsObservableListDirty = flags & 0x29;
            if (viewModelProgramsObservableListDirty != 0) {
                if (viewModel0 != null) {
                    vmPrograms = viewModel0.getPrograms();
                }
            }
        }
        // These masks are taken from the same flags, so the view updates below match the reads
        // above. A null view model leaves false and null in place.
        long adapterDirty = flags & 0x22;
        long vmProgramsDirty = flags & 0x29;
        long vmIsLoadingViewVISIBLEViewGONEDirty = flags & 0x31;
        long vmIsEmptyDirty = flags & 0x25;

        // The adapter is attached before bindPrograms receives the RecyclerView, so on a full
        // invalidation it is already present when the program list is handed over.
        if (adapterDirty != 0) {
            this.recyclerView.setAdapter(vmAdapter);
        }
        if (vmProgramsDirty != 0) {
            app.adapter.OnDemandProgramsAdapter.bindPrograms(this.recyclerView, vmPrograms);
        }
        if (vmIsLoadingViewVISIBLEViewGONEDirty != 0) {
            this.progressBar.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE ? View.VISIBLE : View.GONE);
        }
        if (vmIsEmptyDirty != 0) {
            ViewBindings.setRefreshing(this.swipeRefresh, viewModelIsEmpty);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 alone sets every view mask above, forcing all four views to refresh.
            this.dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setAdapter((OnDemandProgramsAdapter) variable);
        } else if (6 == variableId) {
            setViewModel((OnDemandProgramListState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
