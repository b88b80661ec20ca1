/*
 * Abstract binding base for an episode info row that exposes name, subtitle and time text views
 * and an image, plus the EpisodeItem subclasses receive through setItem.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.EpisodeItem;

public abstract class ItemInfoBaseBinding extends ViewDataBinding {

    public final TextView nameView;
    public final TextView subtitleView;
    public final TextView timeView;
    public final ImageView imageView;
    protected EpisodeItem item;

    /**
     * The image arrives as art and is stored in imageView; callers pass arguments in this
     * parameter order, not the field order.
     */
    protected ItemInfoBaseBinding(Object label, View root, int localFieldCount, TextView nameView, TextView subtitleView, ImageView art, TextView timeView) {
        super(label, root, localFieldCount);
        this.nameView = nameView;
        this.subtitleView = subtitleView;
        this.imageView = art;
        this.timeView = timeView;
    }

    public abstract void setItem(EpisodeItem value);
}
