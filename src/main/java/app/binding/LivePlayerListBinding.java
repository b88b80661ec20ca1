/*
 * Abstract binding for a live-player screen that exposes its app bar, list, nested coordinator
 * layout, included header binding and live video player as final fields. Unlike the audio list
 * binding, which keeps its coordinator root private, this one exposes the coordinator layout as a
 * public field. The constructor only stores its arguments.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.LiveVideoPlayer;
import jp.telreno.android.views.custom.NestedCoordinatorLayout;

public abstract class LivePlayerListBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final NestedCoordinatorLayout nestedCoordinatorLayout;
    public final ItemBaseBinding includedHeader;
    public final LiveVideoPlayer livePlayer;

    /**
     * Arguments are assigned as given; none are checked for null.
     */
    protected LivePlayerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppBarLayout appBarLayout, RecyclerView recyclerView,
                                    NestedCoordinatorLayout nestedCoordinatorLayout,
                                    ItemBaseBinding includedHeader, LiveVideoPlayer livePlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.nestedCoordinatorLayout = nestedCoordinatorLayout;
        this.includedHeader = includedHeader;
        this.livePlayer = livePlayer;
    }
}
