/*
 * Abstract data binding base for a program detail layout with two images, an icon and three text
 * views, all bound from a single EpgItem held in mItem. The constructor only stores the view
 * references that a concrete subclass hands in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.EpgItem;

public abstract class BaseProgramDetailBinding extends ViewDataBinding {
    protected EpgItem mItem;
    public final ImageView thumbnail;
    public final ImageView posterImage;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView icon;
    public final TextView dateText;

    public abstract void setItem(EpgItem epgItem);

    /**
     * The view references are final, so they stay fixed for the binding's lifetime.
     */
    protected BaseProgramDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumbnail, ImageView posterImage, TextView titleText, TextView descriptionText, ImageView icon, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.posterImage = posterImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.icon = icon;
        this.dateText = dateText;
    }
}
