/*
 * Holds typed references to an audio-player screen's app bar, list, included header binding and
 * player view, so callers can reach these views without looking them up. The constructor only
 * stores what a subclass passes in after mapping the layout.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.AudioPlayer;

public abstract class AudioPlayerListBinding extends ViewDataBinding {
    public final AppBarLayout appBarLayout;
    public final RecyclerView recyclerView;
    public final ItemBaseBinding includedHeader;
    public final AudioPlayer audioPlayer;

    /**
     * Each view argument is stored unchanged in a final field. The subclass decides which mapped
     * slot feeds each one.
     */
    protected AudioPlayerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     AppBarLayout appBarLayout, RecyclerView recyclerView, ItemBaseBinding includedHeader,
                                     AudioPlayer audioPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.recyclerView = recyclerView;
        this.includedHeader = includedHeader;
        this.audioPlayer = audioPlayer;
    }
}
