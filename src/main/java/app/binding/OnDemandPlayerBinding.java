/*
 * Abstract binding for an on-demand video screen that gives typed access to its app bar, list,
 * toolbar and video player view. It declares no variables, and the constructor only stores the
 * views a subclass hands over.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.OnDemandVideoPlayer;

public abstract class OnDemandPlayerBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final OnDemandVideoPlayer onDemandPlayer;

    /**
     * Stores each argument in the matching final field; nothing is bound here.
     */
    protected OnDemandPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppBarLayout appBarLayout, RecyclerView recyclerView, Toolbar toolbar,
                                    OnDemandVideoPlayer onDemandPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.onDemandPlayer = onDemandPlayer;
    }
}
