/*
 * Abstract binding for an item view inside a ConstraintLayout that shows a thumbnail, title,
 * subtitle, date, duration, genre, counter and tags view. It holds the ItemViewModel passed to
 * setItem, which subclasses implement. The constructor only stores the nine views in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.ItemViewModel;
import jp.telreno.android.views.custom.TagsView;

public abstract class TagsBinding extends ViewDataBinding {
    public final TagsView tagsView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView dateView;
    public final TextView durationView;
    public final TextView genreView;
    public final TextView counterView;
    public final ImageView thumbnailView;
    public final ConstraintLayout contentLayout;

    protected ItemViewModel mItem;

    protected TagsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                          TagsView tagsView, TextView titleView, TextView subtitleView, TextView dateView,
                          TextView durationView, TextView genreView, TextView counterView,
                          ImageView thumbnailView, ConstraintLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagsView = tagsView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.durationView = durationView;
        this.genreView = genreView;
        this.counterView = counterView;
        this.thumbnailView = thumbnailView;
        this.contentLayout = contentLayout;
    }

    /**
     * Abstract; mItem is protected so a subclass's binding pass can read the stored item.
     */
    public abstract void setItem(ItemViewModel item);
}
