/*
 * Abstract binding base for an episode detail layout: it exposes thumbnail, title, subtitle, time
 * and date views and a divider, and keeps the EpisodeItem a subclass receives in setItem. The
 * constructor's parameter order differs from the field order, so subclasses must pass views in
 * constructor order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.EpisodeItem;

public abstract class ItemDetailBaseBinding extends ViewDataBinding {

    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView timeView;
    public final View divider;
    public final ImageView thumbnail;
    protected EpisodeItem item;

    protected ItemDetailBaseBinding(Object label, View root, int localFieldCount, ImageView thumbnail, TextView titleView, TextView subtitleView, View divider, TextView timeView, TextView dateView) {
        super(label, root, localFieldCount);
        this.thumbnail = thumbnail;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.timeView = timeView;
        this.dateView = dateView;
    }

    public abstract void setItem(EpisodeItem value);
}
