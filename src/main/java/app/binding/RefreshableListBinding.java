/*
 * Binds a ProgramListModel adapter and an observable PlaylistListState to a swipe-to-refresh list
 * with a progress bar. The adapter is a plain variable, while the list state is registered for
 * observation, so its property changes reach onFieldChange and become dirty bits. executeBindings
 * reads the state's emptiness, loading flag and playlists only when their bits are set, then
 * updates the recycler, the progress bar and the refresh indicator.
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

import java.util.List;

import app.adapter.ProgramListModel;
import app.binding2.ViewBindings;
import app.model.PlaylistItem;
import app.model.PlaylistListState;

public class RefreshableListBinding extends ListRefreshBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private final FrameLayout frameLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public RefreshableListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RefreshableListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout, and slots 1 to 3 are the refresh layout, recycler and
        // progress bar passed to ListRefreshBinding; one local field is reserved for observing the
        // list state.
        super(bindingComponent, root, 1, (RecyclerView) bindings[2], (ProgressBar) bindings[3], (SwipeRefreshLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.recyclerView.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.progressBar.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            z = this.dirtyFlags != 0;
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 appears in every mask executeBindings checks, so the first pass sets the adapter and binds
            // every view.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeList((PlaylistListState) object, fieldId);
    }

    /**
     * Bit layout: 1 is the whole list state, 2 the adapter, 4 emptiness (id 30), 8 playlists (id
     * 23), 16 loading (id 25) and 32 a full rebind. Any other id returns false and schedules
     * nothing.
     */
    private boolean onChangeList(PlaylistListState list, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId != 25) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        int listStateGetIsLoadingViewGONE = 0;
        boolean listItemsIsEmptyListState = false;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PlaylistListState listState = this.listState;
        ProgramListModel listModel = this.listModel;
        List<PlaylistItem> listStateItems = null;

        // Mask 61 is every bit except 2, so an adapter change alone reads nothing from the list
        // state.
        if ((61 & j) != 0) {
            if ((j & 37) != 0) {
                if (listState != null) {
                    listItemsIsEmptyListState = listState.isEmpty();
                }
            }
            if ((49 & j) != 0) {
                boolean z;
                // A null list state counts as not loading, which hides the progress bar.
                if (listState != null) {
                    z = listState.isLoading();
                } else {
                    z = false;
                }
                if ((49 & j) != 0) {
                    if (z) {
                        j |= 128;
                    } else {
                        j |= 64;
                    }
                }
                // The progress bar is VISIBLE (0) while loading and GONE (8) otherwise.
                if (z) {
                    listStateGetIsLoadingViewGONE = 0;
                } else {
                    listStateGetIsLoadingViewGONE = 8;
                }
            }
            if ((41 & j) != 0) {
                if (listState != null) {
                    listStateItems = listState.getPlaylists();
                }
            }
        }
        // Mask 34 is bits 2 and 32, so the adapter is set on a full rebind or by setListModel,
        // never when only the list state changes.
        if ((34 & j) != 0) {
            this.recyclerView.setAdapter(listModel);
        }
        // Example: a playlists change (id 23) sets bit 8, and 41 is 32 + 8 + 1, so only this item
        // bind runs, passing the new list, or null when the state object is missing.
        if ((41 & j) != 0) {
            ProgramListModel.bindItems(this.recyclerView, listStateItems);
        }
        if ((49 & j) != 0) {
            this.progressBar.setVisibility(listStateGetIsLoadingViewGONE);
        }
        // The refresh indicator follows listState.isEmpty() and is refreshed on bits 1, 4 or 32.
        if ((j & 37) != 0) {
            ViewBindings.setRefreshing(this.swipeRefresh, listItemsIsEmptyListState);
        }
    }

    /**
     * The adapter is not registered for observation, so only a new instance set through this
     * setter, or a full rebind, reaches setAdapter.
     */
    @Override
    public void setListModel(ProgramListModel listModel) {
        this.listModel = listModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setListState(PlaylistListState listState) {
        // Moves observation from any previous state object to this one; bit 1 is in every
        // list-state mask, so all three list views are refreshed.
        updateRegistration(0, listState);
        this.listState = listState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setListModel((ProgramListModel) variable);
        } else if (4 == variableId) {
            setListState((PlaylistListState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
