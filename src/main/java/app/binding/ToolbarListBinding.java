/*
 * Abstract holder for a list view and a toolbar, assigned once by the subclass constructor, plus
 * an EpgItem that subclasses set through setViewModel and keep in mViewModel.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.EpgItem;

public abstract class ToolbarListBinding extends ViewDataBinding {

    // views
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    // variables
    protected EpgItem mViewModel;

    protected ToolbarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RecyclerView recyclerView, Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(EpgItem viewModel);

}
