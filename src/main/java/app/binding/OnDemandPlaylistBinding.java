/*
 * Binds an on-demand playlist screen: an app bar with an included item layout, a RecyclerView of
 * sections, a toolbar and a video player view. Four setters store the adapter, title, section
 * state and current PlaylistItem, and each sets one dirty bit. The section state and item are
 * registered as observables, so their change notices set bits too. executeBindings pushes each
 * changed value to the RecyclerView or the included binding, and every rebind, invalidation and
 * pending check is also forwarded to that included binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.adapter.PlaylistDetailAdapter;
import app.model.ItemViewModel;
import app.model.PlaylistItem;
import app.model.SectionListState;

import java.util.List;

import jp.telreno.android.player.OnDemandVideoPlayer;
import jp.or.evnedor.nhkworld.tv.R;

public class OnDemandPlaylistBinding extends BaseOnDemandBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    /**
     * Bits: 0x1 included binding, 0x2 item, 0x4 section state, 0x8 title, 0x10 adapter, 0x20
     * section property 27, 0x40 full invalidation.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        // Seven slots in all. Slot 1, the app bar, contains the included ondemand_playlist_item
        // layout, whose binding lands in slot 3. The toolbar, coordinator layout and player are
        // found by id in slots 4 to 6.
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(1, new String[] { "ondemand_playlist_item" }, new int[] { 3 }, new int[] { R.layout.ondemand_playlist_item });
        viewIds = new SparseIntArray();
        viewIds.put(R.id.toolbar, 4);
        viewIds.put(R.id.coordinator_layout, 5);
        viewIds.put(R.id.video_player, 6);
    }

    public OnDemandPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    private OnDemandPlaylistBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3, (AppBarLayout) bindings[1], (CoordinatorLayout) bindings[5], (RecyclerView) bindings[2], (LinearTextBinding) bindings[3], (Toolbar) bindings[4], (OnDemandVideoPlayer) bindings[6]);
        this.appBar.setTag(null);
        this.recycler.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the included binding as contained, so it defers its rebinds to this binding, which
        // drives it through executeBindingsOn.
        setContainedBinding(this.content);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangePlaylistItem(LinearTextBinding binding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    /**
     * Property 27 gets its own bit 0x20, which only the sections mask reads, so that change just
     * re-reads getSections.
     */
    private boolean onChangeViewModel(SectionListState viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == 27) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVideo(PlaylistItem video, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls: 1 for the item and 2 for the section
        // state. Id 0 is routed to the included binding's handler.
        switch (localFieldId) {
            case 0 :
                return onChangePlaylistItem((LinearTextBinding) object, fieldId);
            case 1 :
                return onChangeVideo((PlaylistItem) object, fieldId);
            case 2 :
                return onChangeViewModel((SectionListState) object, fieldId);
        }
        return false;
    }

    @Override
    public void setPage(PlaylistDetailAdapter page) {
        this.mPage = page;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.mPageTitle = title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setDetail(SectionListState detail) {
        updateRegistration(2, detail);
        this.mDetail = detail;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public void setItem(PlaylistItem item) {
        updateRegistration(1, item);
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        String title;
        PlaylistItem item0;
        PlaylistDetailAdapter page0;
        List<ItemViewModel> pageSections = null;
        SectionListState detail0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        title = this.mPageTitle;
        page0 = this.mPage;
        item0 = this.mItem;
        detail0 = this.mDetail;
        // Worked masks: 72 = 0x48 title, 80 = 0x50 adapter, 66 = 0x42 item, 100 = 0x64 section
        // state or property 27. Each includes 0x40, so invalidateAll refreshes all four.
        long titleDirty = flags & 72;
        long pageDirty = flags & 80;
        long itemDirty = flags & 66;
        long pageSectionsDirty = flags & 100;

        if (pageSectionsDirty != 0) {
            if (detail0 != null) {
                pageSections = detail0.getSections();
            }
        }
        // The adapter is set before bindItems and bindTitle, which take the RecyclerView, so on a
        // full rebind they run with the new adapter already attached.
        if (pageDirty != 0) {
            this.recycler.setAdapter(page0);
        }
        if (pageSectionsDirty != 0) {
            PlaylistDetailAdapter.bindItems(this.recycler, pageSections);
        }
        if (titleDirty != 0) {
            PlaylistDetailAdapter.bindTitle(this.recycler, title);
        }
        if (itemDirty != 0) {
            this.content.setItem(item0);
        }
        // Runs the included binding's own pending work every time, since it waits on this binding
        // to execute it.
        ViewDataBinding.executeBindingsOn(this.content);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the included binding even when this binding's own flags are
        // clear.
        return (this.content.hasPendingBindings());
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x40;
        }
        // Invalidating the included binding too keeps a full refresh complete, because
        // executeBindings runs it right after.
        this.content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (10 == variableId) {
            setPage((PlaylistDetailAdapter) variable);
        } else if (19 == variableId) {
            setTitle((String) variable);
        } else if (36 == variableId) {
            setDetail((SectionListState) variable);
        } else if (9 == variableId) {
            setItem((PlaylistItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
