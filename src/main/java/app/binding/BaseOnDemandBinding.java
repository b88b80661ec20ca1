/*
 * Abstract data binding base for a screen that combines an app bar, a toolbar, a video player, a
 * recycler list and an included text layout. The constructor receives every view reference once
 * and keeps each in a final public field. The four bound variables live in protected fields that
 * only a concrete subclass fills, through its implementations of the abstract setters.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.OnDemandVideoPlayer;

import app.adapter.PlaylistDetailAdapter;
import app.model.PlaylistItem;
import app.model.SectionListState;

public abstract class BaseOnDemandBinding extends ViewDataBinding {
    protected PlaylistDetailAdapter mPage;
    protected String mPageTitle;
    protected SectionListState mDetail;
    protected PlaylistItem mItem;
    public final AppBarLayout appBar;
    public final CoordinatorLayout coordinator;
    public final RecyclerView recycler;
    public final LinearTextBinding content;
    public final Toolbar toolbar;
    public final OnDemandVideoPlayer player;

    public abstract void setPage(PlaylistDetailAdapter playlistDetailAdapter);

    public abstract void setTitle(String str);

    public abstract void setDetail(SectionListState sectionListState);

    public abstract void setItem(PlaylistItem playlistItem);

    /**
     * Passes the binding component, root and local field count straight to ViewDataBinding, where
     * the count sets how many observable slots the subclass may register.
     */
    protected BaseOnDemandBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, CoordinatorLayout coordinator, RecyclerView recycler, LinearTextBinding content, Toolbar toolbar, OnDemandVideoPlayer player) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.recycler = recycler;
        this.content = content;
        this.toolbar = toolbar;
        this.player = player;
    }
}
