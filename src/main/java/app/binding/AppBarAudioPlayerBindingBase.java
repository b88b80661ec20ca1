/*
 * Abstract holder for the four child views of the app-bar audio-player layout, assigned once in
 * the constructor and public for direct use. The subclass supplies the views it found, and the
 * local field count goes straight to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import jp.telreno.android.player.AudioPlayer;

public abstract class AppBarAudioPlayerBindingBase extends ViewDataBinding {

    // views
    public final AppBarLayout appBar;
    public final AudioPlayer audioPlayer;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    protected AppBarAudioPlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                           AppBarLayout appBar, AudioPlayer audioPlayer,
                                           RecyclerView recyclerView, Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.audioPlayer = audioPlayer;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

}
