/*
 * Abstract binding for a search screen: a toolbar with a SearchView, a title text and a result
 * list, all inside a RelativeLayout container. It carries two variables, the list adapter and the
 * SearchState model. Subclasses implement their setters and read the protected fields when
 * binding.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.adapter.OnDemandItemAdapter;
import app.model.SearchState;

public abstract class SearchToolbarBinding extends ViewDataBinding {
    public final RelativeLayout container;
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final TextView titleView;
    public final SearchView searchView;
    public final Toolbar toolbar;

    /**
     * Each of these stays null until its setter runs.
     */
    protected OnDemandItemAdapter mAdapter;
    protected SearchState mModel;

    protected SearchToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   RelativeLayout container, AppBarLayout appBarLayout, RecyclerView recyclerView,
                                   TextView titleView, SearchView searchView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    public abstract void setAdapter(OnDemandItemAdapter adapter);
    public abstract void setModel(SearchState model);
}
