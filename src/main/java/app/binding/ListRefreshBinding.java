/*
 * Abstract data-binding base for a layout with a RecyclerView, a ProgressBar and a
 * SwipeRefreshLayout, plus two bindable variables: a ProgramListModel and a PlaylistListState. A
 * subclass implements both setters, stores the values in the protected fields and reads them when
 * it applies its bindings.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ProgramListModel;
import app.model.PlaylistListState;

public abstract class ListRefreshBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    public final ProgressBar progressBar;

    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Null until a subclass setter stores a value, so binding code that reads it must handle null.
     */
    @Nullable
    protected ProgramListModel listModel;

    @Nullable
    protected PlaylistListState listState;

    protected ListRefreshBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, RecyclerView recyclerView, ProgressBar progressBar, SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setListModel(@Nullable ProgramListModel viewModel);

    public abstract void setListState(@Nullable PlaylistListState viewModel);
}
