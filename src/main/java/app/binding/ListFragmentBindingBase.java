/*
 * Abstract binding base for the program list screen: it exposes the RecyclerView, progress bar and
 * swipe-refresh views, and holds the adapter and list state that subclass setters store before
 * scheduling a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.OnDemandProgramsAdapter;
import app.model.OnDemandProgramListState;

public abstract class ListFragmentBindingBase extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final SwipeRefreshLayout swipeRefresh;
    protected OnDemandProgramsAdapter adapter;
    protected OnDemandProgramListState viewModel;

    /**
     * Arguments follow this order: RecyclerView, ProgressBar, SwipeRefreshLayout. A subclass
     * passes its mapped views in the same order.
     */
    protected ListFragmentBindingBase(Object label, View root, int localFieldCount, RecyclerView recyclerView, ProgressBar progressBar, SwipeRefreshLayout swipeRefresh) {
        super(label, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setAdapter(OnDemandProgramsAdapter value);

    public abstract void setViewModel(OnDemandProgramListState value);
}
