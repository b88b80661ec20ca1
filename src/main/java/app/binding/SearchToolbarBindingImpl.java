/*
 * Wires a SearchState model and an OnDemandItemAdapter into the search screen. Each setter stores
 * its value and sets its own dirty bit: 0x2 for the adapter and 0x1 for the model. The observed
 * model sets 0x1 for field id 0 and 0x4 for field id 23. executeBindings snapshots and clears the
 * bits, then applies only the updates whose masks overlap them: the adapter under 0xa, the results
 * list under 0xd, and the title and query hint under 0x9. A full invalidation sets 0x8, which
 * falls in every mask.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import app.adapter.OnDemandItemAdapter;
import app.model.EpisodeItem;
import app.model.SearchState;
import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.or.evnedor.nhkworld.tv.R;

public class SearchToolbarBindingImpl extends SearchToolbarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the app bar and toolbar are looked up by id, into slots 4 and 5. Slots 0 to 3 are
        // filled by mapBindings without this table.
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public SearchToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SearchToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, used for the model.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[0]
            , (AppBarLayout) bindings[4]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[2]
            , (SearchView) bindings[1]
            , (Toolbar) bindings[5]
            );
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.titleView.setTag(null);
        this.searchView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(OnDemandItemAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // The adapter is not observed, so only this setter sets 0x2. A change inside the
            // adapter object does not mark this binding dirty.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setModel(SearchState Model) {
        // Moves observation to the new model, so its property changes reach onModelChanged.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((SearchState) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(SearchState Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnDemandItemAdapter adapter = mAdapter;
        SearchState model = mModel;
        List<EpisodeItem> modelGetResults = null;
        String stringValueModelGetSearchNoResultsText2 = null;
        String modelGetSearchPlaceholderText = null;

        // Results are read whenever the model, results or invalidate-all bit is set. The two
        // strings need the root view's Context and are read only under 0x9.
        if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read model.getResults()
                    modelGetResults = model.getResults();
                }
                // For example, a results-only change gives dirtyFlags 0x4. Since 0x4 & 0xd is
                // nonzero, the list updates; since 0x4 & 0x9 is zero, the strings stay null and
                // are not pushed.
                if (((dirtyFlags & 0x9L) != 0)) {
                    if (model != null) {
                        // read model.getSearchPlaceholderText(getRoot().getContext())
                        modelGetSearchPlaceholderText = model.getSearchPlaceholderText(getRoot().getContext());
                        // read model.getSearchNoResultsText(getRoot().getContext())
                        stringValueModelGetSearchNoResultsText2 = model.getSearchNoResultsText(getRoot().getContext());
                    }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.recyclerView.setAdapter(adapter);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // With a null model, the results passed are null.
            OnDemandItemAdapter.bindItems(this.recyclerView, modelGetResults);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The title shows the model's no-results text. With a null model, both strings pushed
            // here are null.
            TextViewBindingAdapter.setText(this.titleView, stringValueModelGetSearchNoResultsText2);
            SearchState.setQueryHint(this.searchView, modelGetSearchPlaceholderText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): adapter
        flag 2 (0x4L): model results
        flag 3 (0x8L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 10 and 7 match the ids each setter passes to notifyPropertyChanged. Any other id
        // returns false.
        if (10 == variableId) {
            setAdapter((OnDemandItemAdapter) variable);
        } else if (7 == variableId) {
            setModel((SearchState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
