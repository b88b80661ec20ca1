/*
 * Abstract binding for a playlist row built from linear containers: a title, plus a subtitle
 * container that holds an image and the subtitle text, with the outer container also exposed. It
 * keeps the PlaylistItem passed to setItem so a subclass can read it when binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.PlaylistItem;

public abstract class LinearTextBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView titleView;
    public final LinearLayout subtitleContainer;
    public final ImageView imageView;
    public final TextView subtitleView;

    protected PlaylistItem mItem;

    /**
     * Stores the five views exactly as the subclass maps them.
     */
    protected LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LinearLayout container, TextView titleView, LinearLayout subtitleContainer,
                                ImageView imageView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.titleView = titleView;
        this.subtitleContainer = subtitleContainer;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
    }

    public abstract void setItem(PlaylistItem item);
}
